/*
 * Shows a saved list of stock symbols in a sortable table and lets the user add symbols through a
 * typed field, a stock pad or a search popover, or enter an edit mode to check, reorder and delete
 * rows. ProfileCache supplies the SymbolListModel, and the fragment registers on it, so list
 * changes arrive in onChange and go to updateSymbolListField. That method reconciles the selected
 * codes and the code-to-quote map, then calls setDisplayMode, which rebuilds stockCodes, sorts
 * them and posts the quotes to the ListAdapter. Adding a symbol runs through onSelect, which
 * either adds the code at once or stores pendingCode and sends a lookup, whose reply is handled in
 * onPageDataWithOptions. onBeforeStart loads and subscribes the list, and onAfterStop unsubscribes
 * and clears it.
 */
package app.list;

import app.equity.QuoteCache;
import app.action.DeferredAction;
import app.melbelio.EnabledStateUpdater;
import app.melbelio.VisibilityUpdater;
import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.calendar.PadMode;
import app.calendar.StockPadListener;
import app.calendar.UiUpdateTask;
import app.common.MessageHelper;
import app.common.ProfileCache;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.keys.CodedText;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.InfoType;
import app.enums.PageType;
import app.enums.SortOrder;
import app.lang.Language;
import app.layout.DateUtils;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.IndexedItem;
import app.model4.ModelBase;
import app.model4.TimedItem;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.quote4.GalraTixViewState;
import app.quotelist.SearchCallback;
import app.data.Entity;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.PreviewCallback;
import app.stocksearch.RecordComparator;
import app.stocksearch.StockSearchFragment;
import app.math.Conversions;
import app.flags.BitFlags;
import app.table.TableAdapter;
import app.table.TableListener;
import app.table.TableRefreshTask;
import app.table.TableRow;
import app.tasks.DelayedAction;
import app.text.StringUtils;
import app.quote3.MarketConfig;
import app.ui.MarketLabelTask;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Table, stock pad, preview, search and edit-text callbacks all arrive on this one instance, so
 * they all read and write the same fields: stockCodes, selectedStockData, editingMode, focusedCode
 * and the watchlist.
 */
public class WatchlistFragment extends BasePageFragment implements TableListener, StockPadListener, PreviewCallback, SearchCallback, EditTextListener {

	/**
	 * Static, so it is shared by every instance, and each constructor call clears it and adds the
	 * same two keys. refreshQuoteFields walks it, and onPageDataWithOptions uses it as the set of
	 * keys to register and unregister on the selected quote.
	 */
	public static final ArrayList columnKeys = new ArrayList<>();
	/**
	 * The column layouts are static too: each new fragment resets and refills all of them. The
	 * weights read settings.networkTypeCode at that moment, so a later change to it shows only
	 * after another fragment is built. getTableLayout picks from six of them: priceLayout,
	 * compactPriceLayout, fullLayout, compactLayout, analyticLayout and indexLayout.
	 */
	public static final TableRow priceLayout = new TableRow();
	public static final TableRow compactPriceLayout = new TableRow();
	public static final TableRow fullLayout = new TableRow();
	public static final TableRow compactLayout = new TableRow();
	public static final TableRow analyticLayout = new TableRow();
	public static final TableRow indexLayout = new TableRow();
	public static final TableRow quoteLayout = new TableRow();
	public static final TableRow optionLayout = new TableRow();
	public static final TableRow fundamentalLayout = new TableRow();
	public static final TableRow indexSummaryLayout = new TableRow();
	public static final TableRow derivativeLayout = new TableRow();
	public static final TableRow foreignLayout = new TableRow();
	public static final TableRow tradeLayout = new TableRow();
	public static final TableRow orderLayout = new TableRow();
	public static final TableRow marketLayout = new TableRow();
	public static final TableRow futuresLayout = new TableRow();
	public static final TableRow bondLayout = new TableRow();
	public static final TableRow warrantLayout = new TableRow();
	public static final TableRow etfLayout = new TableRow();
	public static final TableRow indexFuturesLayout = new TableRow();
	public static final TableRow indexOptionLayout = new TableRow();
	public TableBaseView tableView;
	public View footerView;
	public final GalraTixViewState viewHolder = new GalraTixViewState();
	/**
	 * Codes of the table rows in displayed order. setDisplayMode refills it from the watchlist and
	 * sortSymbols reorders it in place. onCellAction and onCellSelected map a row index back to a
	 * code through it and treat an index outside its size as no code.
	 */
	public final ArrayList stockCodes = new ArrayList<>();
	// Codes checked in edit mode
	public final ArrayList selectedCodes2 = new ArrayList<>();
	/**
	 * Quote per listed code. The code here guards it with synchronized blocks on the map itself.
	 * getQuotes finds values by MarketUtils.isSameSymbol rather than by key, so an entry is still
	 * found when its key is spelled another way.
	 */
	public final HashMap stockDataMap = new HashMap<>();
	/**
	 * Holds the symbolKey of the default profile; onViewCreated and onBeforeStart each clear it
	 * and add that one key.
	 */
	public final ArrayList watchlistCodes = new ArrayList<>();
	/**
	 * The quote whose fields the header shows. While it is set, this fragment is registered on it
	 * for the columnKeys; clearFocusedQuote and a new lookup reply unregister it before it is
	 * replaced.
	 */
	public Quote2 selectedStockData;
	public ListAdapter tableAdapter;
	public SymbolListModel watchlist;
	public StockPadView stockPadView;
	public StockSearchFragment symbolPopup;
	public app.quotelist.StockSearchFragment profileSelector;
	/**
	 * Either 1 or 2, as set through setDisplayMode; getTableLayout and the cell callbacks branch
	 * on it.
	 */
	public int displayMode;
	/**
	 * When true, the stock pad shows Add and onSelect adds the staged quote's code directly
	 * instead of starting a lookup. In this code it becomes true only after a lookup reply finds a
	 * quote while supportsResize is set; onInput and clearFocusedQuote reset it.
	 */
	public boolean editingMode;
	// Code of the quote staged for adding (the pad's Add mode)
	public String focusedCode;
	public final ProfileCache watchlistManager;
	public final PopupDialog normalSlideAnim = null;
	public final PopupDialog editSlideAnim = null;
	/**
	 * Current column type. onBeforeStart falls back to the first entry of colTypes when it is null
	 * and uses its ordinal to pick the header label.
	 */
	public InfoType colType = InfoType.Price;
	public final ArrayList colTypes = new ArrayList<>();

	/**
	 * Builds the page state and fills the shared static column layouts. It reads settings while
	 * doing so, so that field must already be set when this constructor runs.
	 */
	public WatchlistFragment() {
		super();
		new ArrayList<>();
		displayMode = 1;
		editingMode = false;
		watchlistManager = ProfileCache.getInstance();
		mainType = PageType.Watchlist;
		// Clearing first keeps the shared list at exactly two keys, however many fragments are
		// built.
		columnKeys.clear();
		columnKeys.add(AppSettingKey.Symbol);
		columnKeys.add(AppSettingKey.LongName);
		// Column layouts: widths, bold flags, fields, weights, header labels and gravities per column
		{
			{
				{
					{
						{
							// Default table, edit mode
							compactPriceLayout.reset();
							// Edit-mode partner of priceLayout: eight columns, with the check and
							// move buttons placed around symbol, name and market.
							compactPriceLayout.spanCount = 8;
							compactPriceLayout.rowIndex = 4;
							compactPriceLayout.columnIndex = 8;
							compactPriceLayout.setPaddings(50, 60, 150, 30, 370, 50, 50, 50);
							compactPriceLayout.setBolds(false, false, false, false, false, false, false, false);
							// BtnCheck, BtnUp and BtnDown are the keys that onCellAction
							// handles for check, move-up and move-down, so only layouts that list
							// them offer those buttons.
							compactPriceLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Market, AppSettingKey.None, AppSettingKey.BtnUp, AppSettingKey.BtnDown, AppSettingKey.None);
							compactPriceLayout.setWeights(12, 2, 3, 3, 3, 12, 12, 3);
							compactPriceLayout.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_MARKET, "", "", "", "");
							compactPriceLayout.setGravities(1, 3, 3, 1, 1, 1, 1, 1);
						}
						// Default table, view mode
						priceLayout.reset();
						priceLayout.spanCount = 9;
						priceLayout.rowIndex = 3;
						priceLayout.columnIndex = 9;
						priceLayout.setPaddings(60, 150, 30, 95, 95, 95, 95, 95, 95);
						priceLayout.setBolds(false, true, false, false, false, false, false, false, false);
						priceLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Market,
								AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg,
								AppSettingKey.Volume, AppSettingKey.Value);
						// The fifth column, the last price, gets weight 7 instead of 4 when
						// networkTypeCode is 3. Several layouts below apply the same switch to
						// their own last-price column.
						priceLayout.setWeights(2, 3, 3, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
						priceLayout.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_MARKET, StringResIds.LBL_AFE_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
						priceLayout.setGravities(3, 3, 1, 5, 5, 5, 5, 5, 5);
					}
					// Edit-mode partner of fullLayout, which getTableLayout returns for style 5 or
					// 6.
					compactLayout.reset();
					compactLayout.spanCount = 7;
					compactLayout.rowIndex = 4;
					compactLayout.columnIndex = 7;
					compactLayout.setPaddings(40, 60, 165, 45, 80, 80, 35);
					compactLayout.setBolds(false, false, false, false, false, false, false);
					compactLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Market, AppSettingKey.BtnUp, AppSettingKey.BtnDown, AppSettingKey.None);
					compactLayout.setWeights(12, 2, 3, 3, 12, 12, 4);
					compactLayout.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_MARKET, "", "", "");
					compactLayout.setGravities(1, 3, 3, 1, 1, 1, 1);
					// View-mode layout for style 5 or 6; its tenth column has no key and no header
					// label.
					fullLayout.reset();
					fullLayout.spanCount = 10;
					fullLayout.rowIndex = 3;
					fullLayout.columnIndex = 6;
					fullLayout.setPaddings(60, 165, 45, 80, 80, 75, 80, 90, 85, 10);
					fullLayout.setBolds(false, true, false, false, false, false, false, false, false, false);
					fullLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Market,
							AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg,
							AppSettingKey.Volume, AppSettingKey.Value, AppSettingKey.None);
					fullLayout.setWeights(2, 3, 3, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4, 4);
					fullLayout.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_MARKET, StringResIds.LBL_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER, "");
					fullLayout.setGravities(3, 3, 1, 5, 5, 5, 5, 5, 5, 5);
					// Edit-mode partner of analyticLayout (style 8), holding only the check
					// button, the name and the move buttons.
					indexLayout.reset();
					indexLayout.spanCount = 5;
					indexLayout.rowIndex = 2;
					indexLayout.columnIndex = 5;
					indexLayout.setPaddings(15, 70, 10, 10, 1);
					indexLayout.setBolds(false, false, false, false, false, false);
					indexLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.Symbol, AppSettingKey.BtnUp, AppSettingKey.BtnDown, AppSettingKey.None);
					indexLayout.setWeights(12, 8, 12, 12, 4);
					indexLayout.setValues("", StringResIds.LBL_NAME, "", "", "");
					indexLayout.setGravities(1, 3, 1, 1, 1);
					// View-mode layout for style 8, led by the bold symbol column with the largest
					// padding.
					analyticLayout.reset();
					analyticLayout.spanCount = 7;
					analyticLayout.rowIndex = 2;
					analyticLayout.columnIndex = 4;
					analyticLayout.setPaddings(145, 80, 80, 80, 85, 80, 80);
					analyticLayout.setBolds(true, false, false, false, false, false, false);
					analyticLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
					analyticLayout.setWeights(8, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
					analyticLayout.setValues(StringResIds.LBL_NAME, StringResIds.LBL_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					analyticLayout.setGravities(3, 5, 5, 5, 5, 5, 5);
					// quoteLayout and fundamentalLayout share the same fifteen paddings and bolds.
					// fundamentalLayout puts PE and EPS, each with weight 3, where quoteLayout has
					// the bid and ask quantities.
					quoteLayout.reset();
					quoteLayout.spanCount = 15;
					quoteLayout.rowIndex = 2;
					quoteLayout.columnIndex = 15;
					quoteLayout.setPaddings(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
					quoteLayout.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					quoteLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg,
							AppSettingKey.BidQty, AppSettingKey.BidPrice, AppSettingKey.AskPrice, AppSettingKey.AskQty,
							AppSettingKey.High, AppSettingKey.Low,
							AppSettingKey.FBuyVol, AppSettingKey.FSellVol,
							AppSettingKey.Volume, AppSettingKey.Value);
					quoteLayout.setWeights(10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4);
					quoteLayout.setValues("", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_BID_QTY, StringResIds.LBL_BID, StringResIds.LBL_ASK, StringResIds.LBL_ASK_QTY, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_FBUY, StringResIds.LBL_FSELL, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					quoteLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

					// Seven columns with check and move buttons; the fourth column has no key but
					// the widest padding.
					optionLayout.reset();
					optionLayout.spanCount = 7;
					optionLayout.rowIndex = 3;
					optionLayout.columnIndex = 7;
					optionLayout.setPaddings(30, 15, 85, 606, 80, 80, 100);
					optionLayout.setBolds(false, false, false, false, false, false, false);
					optionLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.None, AppSettingKey.BtnUp, AppSettingKey.BtnDown, AppSettingKey.None);
					optionLayout.setWeights(12, 10, 3, 4, 12, 12, 4);
					optionLayout.setValues("", "", StringResIds.LBL_SYMBOL, "", "", "", "");
					optionLayout.setGravities(1, 3, 3, 3, 1, 1, 3);
					fundamentalLayout.reset();
					fundamentalLayout.spanCount = 15;
					fundamentalLayout.rowIndex = 2;
					fundamentalLayout.columnIndex = 15;
					fundamentalLayout.setPaddings(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
					fundamentalLayout.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					fundamentalLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg,
							AppSettingKey.PE, AppSettingKey.EPS, AppSettingKey.BidPrice, AppSettingKey.AskPrice,
							AppSettingKey.High, AppSettingKey.Low,
							AppSettingKey.FBuyVol, AppSettingKey.FSellVol,
							AppSettingKey.Volume, AppSettingKey.Value);
					fundamentalLayout.setWeights(10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 3, 4, 4, 4, 4, 3, 3, 4, 4);
					fundamentalLayout.setValues("", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PE, StringResIds.LBL_EPS, StringResIds.LBL_BID, StringResIds.LBL_ASK, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_FBUY, StringResIds.LBL_FSELL, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					fundamentalLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

					indexSummaryLayout.reset();
					indexSummaryLayout.spanCount = 12;
					indexSummaryLayout.rowIndex = 1;
					indexSummaryLayout.columnIndex = 12;
					indexSummaryLayout.setPaddings(110, 85, 80, 80, 80, 80, 80, 80, 90, 90, 90, 90);
					indexSummaryLayout.setBolds(true, false, false, false, false, false, false, false, false, false, false, false);
					indexSummaryLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg,
							AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.PrevClose,
							AppSettingKey.FBuyVol, AppSettingKey.FSellVol, AppSettingKey.Volume, AppSettingKey.Value);
					indexSummaryLayout.setWeights(3, 4, 4, 4, 4, 4, 4, 3, 3, 3, 4, 4);
					indexSummaryLayout.setValues(StringResIds.LBL_INDEX, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_OPEN, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_PREV_CLOSE, StringResIds.LBL_FBUY, StringResIds.LBL_FSELL, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					indexSummaryLayout.setGravities(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

					// Fifteen columns starting with the bold symbol. Its last-price weight is
					// fixed at 7, whatever networkTypeCode is.
					derivativeLayout.reset();
					derivativeLayout.spanCount = 15;
					derivativeLayout.rowIndex = 1;
					derivativeLayout.columnIndex = 15;
					derivativeLayout.setPaddings(100, 65, 65, 76, 65, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
					derivativeLayout.setBolds(true, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
					derivativeLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PremiumVN,
							AppSettingKey.BidQty, AppSettingKey.BidPrice, AppSettingKey.AskPrice, AppSettingKey.AskQty,
							AppSettingKey.High, AppSettingKey.Low, AppSettingKey.OpenInterest,
							AppSettingKey.OIPctChg, AppSettingKey.Volume, AppSettingKey.ExpiryDate);
					derivativeLayout.setWeights(3, 7, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);
					derivativeLayout.setValues(StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_UNDERLYING_DEVIATION, StringResIds.LBL_BID_QTY, StringResIds.LBL_BID, StringResIds.LBL_ASK, StringResIds.LBL_ASK_QTY, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_OI, StringResIds.LBL_OI_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_EXPIRY);
					derivativeLayout.setGravities(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

					foreignLayout.reset();
					foreignLayout.spanCount = 7;
					foreignLayout.rowIndex = 2;
					foreignLayout.columnIndex = 7;
					foreignLayout.setPaddings(15, 80, 80, 80, 80, 80, 80);
					foreignLayout.setBolds(false, true, false, false, false, false, false);
					foreignLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
					foreignLayout.setWeights(10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
					foreignLayout.setValues("", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					foreignLayout.setGravities(1, 3, 5, 5, 5, 5, 5);

					tradeLayout.reset();
					tradeLayout.spanCount = 7;
					tradeLayout.rowIndex = 3;
					tradeLayout.columnIndex = 7;
					tradeLayout.setPaddings(40, 15, 80, 240, 40, 40, 40);
					tradeLayout.setBolds(false, false, false, false, false, false, false);
					tradeLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.None, AppSettingKey.BtnUp, AppSettingKey.BtnDown, AppSettingKey.None);
					tradeLayout.setWeights(12, 10, 3, 4, 12, 12, 4);
					tradeLayout.setValues("", "", StringResIds.LBL_SYMBOL, "", "", "", "");
					tradeLayout.setGravities(1, 3, 3, 5, 1, 1, 5);

					orderLayout.reset();
					orderLayout.spanCount = 7;
					orderLayout.rowIndex = 2;
					orderLayout.columnIndex = 7;
					orderLayout.setPaddings(15, 80, 80, 80, 80, 80, 80);
					orderLayout.setBolds(false, true, false, false, false, false, false);
					orderLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PE, AppSettingKey.EPS);
					orderLayout.setWeights(10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 3);
					orderLayout.setValues("", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PE, StringResIds.LBL_EPS);
					orderLayout.setGravities(1, 3, 5, 5, 5, 5, 5);

					marketLayout.reset();
					marketLayout.spanCount = 7;
					marketLayout.rowIndex = 1;
					marketLayout.columnIndex = 7;
					marketLayout.setPaddings(101, 66, 66, 66, 66, 66, 70);
					marketLayout.setBolds(true, false, false, false, false, false, false);
					marketLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Value);
					marketLayout.setWeights(3, 4, 4, 4, 4, 4, 4);
					marketLayout.setValues(StringResIds.LBL_INDEX, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_TOVER);
					marketLayout.setGravities(3, 5, 5, 5, 5, 5, 5);

					futuresLayout.reset();
					futuresLayout.spanCount = 7;
					futuresLayout.rowIndex = 1;
					futuresLayout.columnIndex = 7;
					futuresLayout.setPaddings(100, 65, 65, 76, 65, 65, 80);
					futuresLayout.setBolds(true, false, false, false, false, false, false);
					futuresLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PremiumVN, AppSettingKey.OpenInterest, AppSettingKey.Volume);
					futuresLayout.setWeights(3, 7, 4, 4, 4, 4, 4);
					futuresLayout.setValues(StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_UNDERLYING_DEVIATION, StringResIds.LBL_OI, StringResIds.LBL_VOLUME);
					futuresLayout.setGravities(3, 5, 5, 5, 5, 5, 5);

					bondLayout.reset();
					bondLayout.spanCount = 8;
					bondLayout.rowIndex = 3;
					bondLayout.columnIndex = 7;
					bondLayout.setPaddings(15, 2, 88, 80, 70, 85, 80, 80);
					bondLayout.setBolds(false, false, true, false, false, false, false, false);
					bondLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
					bondLayout.setWeights(10, 4, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
					bondLayout.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
					bondLayout.setGravities(1, 1, 3, 5, 5, 5, 5, 5);

					// Unlike the other layouts with move buttons, this one ends on the two move
					// buttons with no trailing empty column.
					warrantLayout.reset();
					warrantLayout.spanCount = 7;
					warrantLayout.rowIndex = 4;
					warrantLayout.columnIndex = 7;
					warrantLayout.setPaddings(40, 15, 5, 80, 180, 60, 60);
					warrantLayout.setBolds(false, false, false, false, false, false, false);
					warrantLayout.setAligns(AppSettingKey.BtnCheck, AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.Symbol, AppSettingKey.None, AppSettingKey.BtnUp, AppSettingKey.BtnDown);
					warrantLayout.setWeights(12, 10, 4, 3, 4, 12, 12);
					warrantLayout.setValues("", "", "", StringResIds.LBL_SYMBOL, "", "", "");
					warrantLayout.setGravities(1, 1, 1, 3, 1, 1, 1);

					etfLayout.reset();
					etfLayout.spanCount = 8;
					etfLayout.rowIndex = 3;
					etfLayout.columnIndex = 8;
					etfLayout.setPaddings(15, 5, 80, 80, 70, 90, 80, 80);
					etfLayout.setBolds(false, false, true, false, false, false, false, false);
					etfLayout.setAligns(AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PE, AppSettingKey.EPS);
					etfLayout.setWeights(10, 4, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 3);
					etfLayout.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PE, StringResIds.LBL_EPS);
					etfLayout.setGravities(1, 1, 3, 5, 5, 5, 5, 5);

					indexFuturesLayout.reset();
					indexFuturesLayout.spanCount = 7;
					indexFuturesLayout.rowIndex = 1;
					indexFuturesLayout.columnIndex = 5;
					indexFuturesLayout.setPaddings(96, 68, 62, 73, 68, 68, 71);
					indexFuturesLayout.setBolds(true, false, false, false, false, false, false);
					indexFuturesLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Value);
					indexFuturesLayout.setWeights(3, 4, 4, 4, 4, 4, 4);
					indexFuturesLayout.setValues(StringResIds.LBL_INDEX, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_TOVER);
					indexFuturesLayout.setGravities(3, 5, 5, 5, 5, 5, 5);

					// Eight columns ending with the expiry date, with a fixed last-price weight of
					// 7 like derivativeLayout.
					indexOptionLayout.reset();
					indexOptionLayout.spanCount = 8;
					indexOptionLayout.rowIndex = 1;
					indexOptionLayout.columnIndex = 5;
					indexOptionLayout.setPaddings(97, 67, 66, 76, 65, 65, 80, 80);
					indexOptionLayout.setBolds(true, false, false, false, false, false, false, false);
					indexOptionLayout.setAligns(AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PremiumVN, AppSettingKey.OpenInterest, AppSettingKey.Volume, AppSettingKey.ExpiryDate);
					indexOptionLayout.setWeights(3, 7, 4, 4, 4, 4, 4, 4);
					indexOptionLayout.setValues(StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_UNDERLYING_DEVIATION, StringResIds.LBL_OI, StringResIds.LBL_VOLUME, StringResIds.LBL_EXPIRY);
					indexOptionLayout.setGravities(3, 5, 5, 5, 5, 5, 5, 5);
				}
			}
		}
	}

	/**
	 * Writes one header field from a quote. Only two key ordinals produce output: 195 sets the
	 * symbol-name label to the quote's display code in the current language, and 191 computes the
	 * market label and the formatted symbol text. Any other key, a null quote or
	 * AppSettingKey.None does nothing.
	 */
	public final void updateQuoteField(AppSettingKey key, Quote2 quote) {
		if (quote != null && key != AppSettingKey.None) {
			int ordinal = key.ordinal();
			GalraTixViewState holder = viewHolder;
			if (ordinal != 191) {
				if (ordinal == 195) {
					setTextAsync(holder.lblSymbolName, quote.getDisplayCode(settings.language));
				}
			} else {
				String code = quote.code;
				String market = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(code), false);
				// The market label is shown only when its text is non-empty, the code is not an
				// index symbol and the quote is not a derivative.
				boolean showMarket = !StringUtils.isEmpty(market) && !MarketUtils.isIndexSymbol(code) && !quote.isDerivative();
				MarketUtils.runOnActivity(new MarketLabelTask(this, market, showMarket, 9), hostActivity);
				setTextNoStyle(holder.txtSymbol, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, code));
			}
		}
	}

	public final void refreshQuoteFields() {
		// With nothing selected, an empty Quote2 is passed, because updateQuoteField skips a null
		// quote. Each header field is then rewritten from an empty quote instead of keeping the
		// last symbol.
		Quote2 quote = this.selectedStockData;
		if (quote == null) {
			quote = new Quote2("");
		}
		for (AppSettingKey key : (ArrayList<AppSettingKey>) columnKeys) {
			updateQuoteField(key, quote);
		}
	}

	@Override
	public final void onClear() {}

	public final void showStockPad() {
		if (hostActivity == null) {
			return;
		}
		// Created once and reused; the fragment becomes its listener so the pad's callbacks reach
		// this instance.
		if (stockPadView == null) {
			(stockPadView = new StockPadView(hostActivity, null)).listener = this;
		}
		// Resets the pad's code and sets its mode from editingMode before showing it, 320 by 300,
		// above the symbol field.
		updateStockPad("");
		showPopupView(stockPadView, viewHolder.txtSymbol, 320, 300, PopupAlignment.Up, false);
	}

	@Override
	public final void onInputChanged() {
		// Changed input drops the staged quote and puts the pad back in Check mode.
		clearFocusedQuote();
	}

	public final void sortSymbols(AppSettingKey sortKey, SortOrder order) {
		// Rebuilds stockCodes from the quotes for its current codes, sorted by RecordComparator
		// unless order is None, in which case the order is kept. The codes written back are the
		// quotes' own codes, so a row whose code matched a map entry through isSameSymbol takes
		// that entry's spelling.
		ArrayList codes = this.stockCodes;
		ArrayList list = new ArrayList<>(getQuotes(codes));
		if (order != SortOrder.None) {
			Collections.sort(list, new RecordComparator(this, sortKey, order, 3));
		}
		codes.clear();
		for (Quote2 quote : (ArrayList<Quote2>) list) {
			codes.add(quote.code);
		}
	}

	@Override
	public final void onEditAction(CustEditText text) {
		if (text == null) {
			return;
		}
		// Upper-cases with the US locale, so locale-specific case rules don't alter letters, and
		// removes every space: " ab c" becomes "ABC".
		onSelect(Conversions.removeAll(text.getText().toString().toUpperCase(Locale.US), " "), Exchange.None);
		hideKeyboard(text);
	}

	@Override
	public final void onInput(String code) {
		// showStockPad first resets the pad to an empty code. editingMode is cleared before
		// updateStockPad so the pad switches to Check and then shows the new code. The
		// UiUpdateTask for the same code runs 400 ms later on the main looper.
		reloadPage();
		showStockPad();
		editingMode = false;
		updateStockPad(code);
		new Handler(Looper.getMainLooper()).postDelayed(new UiUpdateTask(this, 13, code), 400L);
	}

	// Mode 1 shows quotes, mode 2 edits the list
	public final void setDisplayMode(int mode) {
		// Also called with the current mode, so it serves as the full rebuild: it reloads
		// stockCodes from the watchlist, resorts them and pushes the quotes to the adapter. The
		// changed flag only decides whether the adapter gets a new column layout.
		boolean changed = this.displayMode != mode;
		this.displayMode = mode;
		boolean editing = mode == 2;
		if (mode == 2) {
			updateSelectionHeader();
		}
		TableBaseView view = tableView;
		if (view != null) {
			// Row selection is enabled only in view mode, and only when deviceClass or
			// networkTypeCode is 3.
			boolean compact = !editing && (settings.deviceClass == 3 || settings.networkTypeCode == 3);
			view.setSelectable(compact);
		}
		MarketUtils.runOnActivity(new HeaderUpdateTask(this, editing, 1), hostActivity);
		TableBaseView view1 = tableView;
		AppSettingKey sortKey;
		// Edit mode ignores the table's sort, so rows follow editingList order. A row index then
		// equals the code's position in that list, and that index is what the move actions in
		// onCellAction pass to moveItem.
		if (view1 != null && !editing) {
			sortKey = view1.sortKey;
		} else {
			sortKey = AppSettingKey.None;
		}
		SortOrder order;
		if (view1 != null && !editing) {
			order = view1.sortOrder;
		} else {
			order = SortOrder.None;
		}
		ArrayList codes = this.stockCodes;
		codes.clear();
		SymbolListModel list = this.watchlist;
		if (list != null) {
			// With no watchlist, stockCodes stays empty; this is how onAfterStop ends with an
			// empty table.
			codes.addAll(editing ? list.editingList : list.symbolList);
			sortSymbols(sortKey, order);
		}
		TableAdapter adapter = this.tableAdapter;
		if (adapter != null) {
			if (changed) {
				// getTableLayout reads displayMode, which is already updated above, so the adapter
				// receives the layout for the new mode.
				adapter.setSortState(getTableLayout());
			}
			this.tableAdapter.setCheckedKeys(selectedCodes2);
			TableAdapter adapter1 = this.tableAdapter;
			adapter1.sortDirection = order;
			adapter1.sortKey = sortKey;
			ArrayList quotes = getQuotes(codes);
			MarketUtils.runOnActivity(new UiUpdateTask(adapter1, 12, quotes), adapter1.activity);
		}
		TableBaseView view2 = tableView;
		if (view2 != null) {
			view2.activity.runOnUiThread(new TableRefreshTask(view2, 3));
		}
		MarketUtils.runOnActivity(new EnabledStateUpdater(this, false, false, false, 4), hostActivity);
	}

	/**
	 * Shows the number of checked codes, e.g. "3 " followed by the selected label, and sets the
	 * header button image: check-none when every row is checked, check-all otherwise. An empty
	 * list with nothing checked counts as all checked, since 0 equals 0.
	 */
	public final void updateSelectionHeader() {
		ArrayList selected = this.selectedCodes2;
		boolean allSelected = selected.size() == stockCodes.size();
		String text = String.format(Locale.US, "%d %s", Integer.valueOf(selected.size()), MarketUtils.getStringRes(StringResIds.LBL_SELECTED));
		int imageId;
		if (allSelected) {
			imageId = ResourceIds.DRAW_BTN_CHECKNONE_TITLE;
		} else {
			imageId = ResourceIds.DRAW_BTN_CHECKALL_TITLE;
		}
		GalraTixViewState holder = viewHolder;
		setTextAsync(holder.lblNumOfSelected, text);
		ImageButton checkAllButton = holder.btnCheckAll;
		if (imageId != Integer.MIN_VALUE) {
			MarketUtils.runOnActivity(new DeferredAction(this, checkAllButton, imageId, 7), hostActivity);
		}
	}

	@Override
	public final void onRefresh() {
		dispatchHide(true);
	}

	/**
	 * The profile label is empty when no watchlist is loaded; otherwise its text comes from the
	 * list's undoStack in the current language, with English as the second language. The two flags
	 * passed to VisibilityUpdater are true for symbolKey kinds 5 and 6 respectively, and both are
	 * false without a watchlist.
	 */
	public final void updateProfileHeader() {
		TextView label = viewHolder.lblSelectProfile;
		SymbolListModel list = this.watchlist;
		setTextAsync(label, list == null ? "" : list.undoStack.getText(settings.language, Language.English));
		SymbolListModel list1 = this.watchlist;
		boolean typeFive = list1 != null && list1.symbolKey.kind == 5;
		boolean typeSix = list1 != null && list1.symbolKey.kind == 6;
		MarketUtils.runOnActivity(new VisibilityUpdater(this, typeFive, typeSix, 4), hostActivity);
	}

	/**
	 * Unlike setDisplayMode, it keeps the current stockCodes and only resorts them by the table's
	 * sort state. It always resets the adapter's column layout and turns off keepScroll before the
	 * quotes are posted.
	 */
	public final void refreshTable() {
		TableBaseView view = tableView;
		AppSettingKey sortKey;
		if (view != null) {
			sortKey = view.sortKey;
		} else {
			sortKey = AppSettingKey.None;
		}
		SortOrder order;
		if (view != null) {
			order = view.sortOrder;
		} else {
			order = SortOrder.None;
		}
		sortSymbols(sortKey, order);
		TableAdapter adapter = this.tableAdapter;
		if (adapter != null) {
			adapter.setSortState(getTableLayout());
			ListAdapter adapter1 = this.tableAdapter;
			adapter1.sortDirection = order;
			adapter1.sortKey = sortKey;
			adapter1.setCheckedKeys(selectedCodes2);
			ListAdapter adapter2 = this.tableAdapter;
			adapter2.keepScroll = false;
			ArrayList quotes = getQuotes(stockCodes);
			MarketUtils.runOnActivity(new UiUpdateTask(adapter2, 12, quotes), adapter2.activity);
		}
	}

	@Override
	public final void onPopoverDismissed(PopoverFragment popup) {
		// Closing the popover drops any staged quote and deactivates the symbol field.
		clearFocusedQuote();
		CustEditText input = viewHolder.txtSymbol;
		if (input != null) {
			input.deactivate();
		}
	}

	/**
	 * A null code leaves the pad's code as it is while still setting the mode. Nothing happens
	 * until showStockPad has created the pad.
	 */
	public final void updateStockPad(String code) {
		StockPadView pad = this.stockPadView;
		if (pad != null) {
			if (code != null) {
				pad.setStockCode(MarketUtils.normalizeSymbol(code, 2));
			}
			this.stockPadView.setMode(editingMode ? PadMode.Add : PadMode.Check);
		}
	}

	@Override
	public final void onFocusGained(CustEditText text) {
		BasePageFragment.captureEditText(text);
		boolean usePad = settings.supportsResize;
		GalraTixViewState holder = viewHolder;
		if (usePad) {
			// On pad devices, nothing further happens when no watchlist is loaded.
			SymbolListModel list = this.watchlist;
			if (list != null) {
				// With the stock pad, a full list refuses entry before the pad opens; without the
				// pad only soft input is enabled, and the full-list check happens later in
				// onSelect.
				if (list.isFull()) {
					hideKeyboard(text);
					MessageHelper.showQuoteFull();
					CustEditText input = holder.txtSymbol;
					if (input != null) {
						input.deactivate();
					}
				} else {
					showStockPad();
				}
			}
		} else {
			// onViewCreated starts with the keyboard off, so devices without supportsResize get
			// soft input only once the field takes focus.
			holder.txtSymbol.enableKeyboard = true;
		}
	}

	@Override
	public final void onTextChanged(CustEditText text, String value) {}

	@Override
	public final void onBeforeStart() {
		// Prepares the page for display. setDisplayMode(1) runs against the previously loaded
		// watchlist; loadWatchlist then rebuilds from the new one. The column-type label and the
		// table refresh come last so they see the loaded list.
		isPaused = true;
		watchlistCodes.clear();
		SymbolListModel defaultList = watchlistManager.getDefaultProfile();
		watchlistCodes.add(defaultList.symbolKey);
		ArrayList types = this.colTypes;
		types.clear();
		types.add(InfoType.Price);
		types.add(InfoType.Analytic);
		TableBaseView view = tableView;
		if (view != null) {
			view.setActive(true);
		}
		Date date = currentDate;
		// A date is pushed through setCurrentDate only when it is set and quotes are already in
		// the map.
		boolean unset = DateUtils.isEmpty(date);
		HashMap dataMap = this.stockDataMap;
		if (!unset && dataMap.size() > 0) {
			setCurrentDate(date);
		}
		MarketUtils.checkLimit(retryPolicy);
		MarketUtils.runOnActivity(new DelayedAction(0, 15, this), hostActivity);
		setDisplayMode(1);
		// Every registration on the list is removed here; loadWatchlist below then registers the
		// two list keys afresh.
		ListenerRegistry list = this.watchlist;
		if (list != null) {
			list.unregisterAll(this);
		}
		if (!isNetworkReady()) {
			// Without a ready network, the selected codes and cached quotes are discarded, and
			// loadWatchlist refills them from the list.
			clearSelectedCodes();
			dataMap.clear();
		}
		if (this.colType == null) {
			ArrayList types1 = this.colTypes;
			if (types1.size() > 0) {
				this.colType = (InfoType) types1.get(0);
			}
		}
		SymbolListModel list1 = this.watchlist;
		loadWatchlist(list1 != null ? list1.symbolKey : null);
		updateProfileHeader();
		InfoType type = this.colType;
		boolean compactFormat = ValueFormatter.useDefaultOrderType;
		// Ordinals 0 and 1 of the column type pick the price and analytic labels; any other
		// ordinal gives an empty label.
		int ordinal = type.ordinal();
		int labelId;
		if (ordinal != 0) {
			if (ordinal != 1) {
				labelId = Integer.MIN_VALUE;
			} else {
				labelId = StringResIds.LBL_COLTYPE_ANALYTIC;
			}
		} else {
			labelId = StringResIds.LBL_COLTYPE_PRICE;
		}
		String label = labelId == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(labelId);
		setTextAsync(viewHolder.lblColType, this.colType != null ? label : "");
		refreshTable();
		updateEditButton(false);
	}

	@Override
	public final void onShown() {
		setDisplayMode(displayMode);
		updateEditButton(true);
		SymbolListModel list = this.watchlist;
		ArrayList codes;
		if (list != null) {
			codes = list.symbolList;
		} else {
			codes = null;
		}
		if (codes != null && codes.size() > 0) {
			sendMultiMessage(codes, 5);
		} else {
			updateEditButton(false);
		}
	}

	@Override
	public final void showErrorCode(String code, int page) {
		// Only a non-empty code with page 1 or more builds a lookup URL, and an empty URL sends
		// nothing. The message carries priority 12, the code and the page.
		if (!StringUtils.isEmpty(code) && page != Integer.MIN_VALUE && page >= 1) {
			String url = infoData.buildStockLookupUrl(code, page);
			if (!StringUtils.isEmpty(url)) {
				IndexedItem args = new IndexedItem();
				args.priority = 12;
				args.key2 = code;
				args.position = page;
				Language language = settings.language;
				sendTextMessage(url, args);
			}
		}
	}

	@Override
	public final void onRowChanged(AppSettingKey key, SortOrder order) {
		// Header sort changes apply only in view mode. An order of None also clears the key, so
		// the table never holds a key without a direction. setDisplayMode with the same mode then
		// resorts and reposts the rows.
		int mode = this.displayMode;
		if (mode != 1) {
			return;
		}
		TableBaseView view = tableView;
		if (view != null) {
			view.sortKey = order == SortOrder.None ? AppSettingKey.None : key;
			view.sortOrder = order;
		}
		setDisplayMode(mode);
	}

	@Override
	public final void onAfterStop() {
		// Undoes what the page set up. The selected codes are sent with type 5 before
		// clearSelectedCodes empties them; reversing these two would send an empty list.
		super.onAfterStop();
		ListenerRegistry list = this.watchlist;
		if (list != null) {
			list.unregisterAll(this);
		}
		isNetworkReady();
		sendListMessage(getSelectedCodes(), 5);
		clearSelectedCodes();
		stockDataMap.clear();
		DateUtils.reset(currentDate);
		// With the watchlist cleared, setDisplayMode(1) empties stockCodes and posts an empty
		// table.
		this.watchlist = null;
		setDisplayMode(1);
		TableBaseView view = tableView;
		if (view != null) {
			view.reset();
		}
	}

	@Override
	public final void onPageDataWithOptions(Entity reply, Quote2 quote) {
		// Dispatches on the request ordinal in reply.priority: 1 and 2 answer a symbol lookup, 4
		// carries a quote update and 11 goes to the search popover. Any other value returns at
		// once, and 11 returns before updateEditButton runs.
		int requestType = BitFlags.ordinal(reply.priority);
		if (requestType != 1) {
			if (requestType != 2) {
				if (requestType != 4) {
					if (requestType != 11) {
						return;
					}
					StockSearchFragment popup = this.symbolPopup;
					if (popup != null) {
						popup.handleError(reply);
					}
					return;
				}
				String code;
				// A type 4 reply renames a map entry only when reply.deleted is set and a quote
				// came with it.
				if (reply.deleted && quote != null) {
					code = quote.code;
				} else {
					code = null;
				}
				boolean snapshot = isNetworkReady();
				String oldCode;
				if (!StringUtils.isEmpty(code)) {
					// Stops at the first map key that matches the quote's code by isSameSymbol.
					// That key is taken when the network is ready or when its spelling differs
					// from the code; a key equal to the code while the network is not ready yields
					// none.
					synchronized (stockDataMap) {
						Iterator iterator = stockDataMap.keySet().iterator();
						while (true) {
							if (iterator.hasNext()) {
								oldCode = (String) iterator.next();
								if (!MarketUtils.isSameSymbol(oldCode, code)) {
									continue;
								}
								if (snapshot || !oldCode.equals(code)) {
									break;
								}
							}
							oldCode = null;
							break;
						}
					}
				} else {
					oldCode = null;
				}
				if (!StringUtils.isEmpty(oldCode)) {
					// The old key is replaced by the reply's code. With the network ready, a clone
					// of the quote is stored instead of the reply's own object.
					synchronized (stockDataMap) {
						stockDataMap.remove(oldCode);
						stockDataMap.put(code, isNetworkReady() ? (Quote2) quote.clone() : quote);
					}
					// The first selected code matching by isSameSymbol is rewritten to the new
					// spelling, so the selected codes and the map keys stay alike.
					ArrayList codes = getSelectedCodes();
					synchronized (codes) {
						int i = 0;
						while (true) {
							if (i < codes.size()) {
								if (!MarketUtils.isSameSymbol((String) codes.get(i), code)) {
									i++;
									continue;
								}
							} else {
								i = Integer.MIN_VALUE;
							}
							if (i != Integer.MIN_VALUE) {
								codes.set(i, code);
							}
							break;
						}
					}
				}
				// Only pinned replies, and only with the network ready, trigger a full rebuild and
				// reset currentDate to server time through setCurrentDate(null).
				if (!reply.pinned) {
					return;
				}
				if (isNetworkReady()) {
					setDisplayMode(displayMode);
					setCurrentDate(null);
				}
			} else {
				// Replies that don't match pendingCode, the code onSelect is waiting on, are
				// dropped without reaching updateEditButton; the type 1 branch below applies the
				// same check.
				if (!MarketUtils.isSameSymbol(pendingCode, reply.description)) {
					return;
				}
				// The previous quote's column-key listeners are removed before the new quote is
				// registered, so only one quote at a time drives the header fields.
				ListenerRegistry previous = this.selectedStockData;
				if (previous != null) {
					previous.unregisterEach(this, columnKeys);
					this.selectedStockData = null;
				}
				if (quote != null) {
					this.selectedStockData = quote;
					quote.registerAll(this, columnKeys);
				}
				refreshQuoteFields();
				Quote2 selected = this.selectedStockData;
				String code;
				if (selected != null) {
					code = selected.code;
				} else {
					code = null;
				}
				focusedCode = code;
				// With supportsResize, the found quote is only staged, and editingMode switches
				// the pad to Add. Without it, the code is added, saved and, with the network
				// ready, subscribed at once.
				if (selected != null) {
					if (settings.supportsResize) {
						editingMode = true;
						updateStockPad(null);
					} else {
						watchlist.addSymbol(code);
						sendCommand(watchlist);
						if (isNetworkReady()) {
							sendMessageWithType(focusedCode, 5);
						}
						MessageHelper.showQuoteSaved(focusedCode);
						clearFocusedQuote();
					}
				} else {
					// A reply without a quote reports the pending code as invalid; pendingCode is
					// cleared in every case here.
					MessageHelper.showInvalidSymbol(pendingCode);
				}
				pendingCode = null;
			}
		} else {
			if (!MarketUtils.isSameSymbol(pendingCode, reply.description)) {
				return;
			}
			// A reply flagged deleted whose quote passes isValidResult adds the described code and
			// saves the list. A failing quote sends a type 2 message for the code and reports it
			// invalid, and an unflagged reply is reported invalid.
			if (reply.deleted) {
				if (super.isValidResult(quote)) {
					watchlist.addSymbol(reply.description);
					sendCommand(watchlist);
				} else {
					sendMessageAsyncWithType(reply.description, 2);
					MessageHelper.showInvalidSymbol(reply.description);
				}
			} else {
				MessageHelper.showInvalidSymbol(reply.description);
			}
			refreshQuoteFields();
			pendingCode = null;
		}
		updateEditButton(false);
	}

	@Override
	public final void showError(String code) {
		reloadPage();
		// Reloads the page, then normalizes the code the same way onEditAction does; code must not
		// be null.
		onSelect(Conversions.removeAll(code.toUpperCase(Locale.US), " "), Exchange.None);
	}

	@Override
	public final void onCellAction(View view, int row, AppSettingKey key) {
		// Ordinal 230 acts only in view mode, and 581, 582 and 583 act only in edit mode; any
		// other ordinal does nothing.
		int ordinal = key.ordinal();
		String code = null;
		if (ordinal != 230) {
			SymbolListModel list;
			int target;
			switch (ordinal) {
				case 581:
					// Toggle the row's check box in edit mode
					if (displayMode == 2) {
						// A row outside stockCodes leaves code null, so the tap is ignored.
						// Otherwise the code is added to or removed from selectedCodes2, and the
						// adapter and header are refreshed to match.
						if (row > -1 && row < stockCodes.size()) {
							code = (String) stockCodes.get(row);
						}
						if (!StringUtils.isEmpty(code)) {
							if (selectedCodes2.contains(code)) {
								selectedCodes2.remove(code);
							} else {
								selectedCodes2.add(code);
							}
							ListAdapter adapter = this.tableAdapter;
							if (adapter != null) {
								adapter.setCheckedKeys(selectedCodes2);
								this.tableAdapter.notifyDataSetChanged();
							}
							updateSelectionHeader();
							return;
						}
					}
					return;
				case 582:
					if (displayMode == 2) {
						list = this.watchlist;
						if (list != null) {
							// Moves the row one place up, e.g. row 3 to position 2; this needs a
							// loaded watchlist.
							target = row - 1;
							break;
						}
					}
					return;
				case 583:
					if (displayMode == 2) {
						list = this.watchlist;
						if (list != null) {
							// Moves the row one place down, e.g. row 3 to position 4.
							target = row + 1;
							break;
						}
					}
					return;
				default:
					return;
			}
			list.moveItem(row, target);
		} else if (displayMode == 1) {
			// In view mode, the row's code must pass both isSelectable and isTradable. The ticket
			// event carries the current client id, the code normalized with option 2, and its
			// exchange as status.
			String rowCode = row > -1 && row < stockCodes.size() ? (String) stockCodes.get(row) : code;
			if (MarketUtils.isSelectable(rowCode) && MarketUtils.isTradable(rowCode)) {
				BaseItem args = new TimedItem(session.currClientId);
				args.code = MarketUtils.normalizeSymbol(rowCode, 2);
				args.status = MarketUtils.getExchange(rowCode);
				if (!StringUtils.isEmpty(rowCode)) {
					synchronized (stockDataMap) {
						Iterator iterator = stockDataMap.values().iterator();
						while (iterator.hasNext() && !MarketUtils.isSameSymbol(rowCode, ((Quote2) iterator.next()).code)) {}
					}
				}
				sendGroupEvent(view, PageType.Ticket, rowCode, session.currClientId, args);
			}
		}
	}

	@Override
	public final void onTextCleared(CustEditText text) {
		// Only the symbol field has its text emptied; any cleared field gets its keyboard hidden
		// and is deactivated.
		hideKeyboard(text);
		CustEditText input = viewHolder.txtSymbol;
		if (text == input && input != null) {
			input.setText("");
		}
		text.deactivate();
	}

	@Override
	public final void setCurrentDate(Date date) {
		// After the base class stores the date, an empty date is replaced by the server time. The
		// layer flag is true only when the network is ready and every map key is path-like; with
		// an empty map it equals network readiness.
		super.setCurrentDate(date);
		if (DateUtils.isEmpty(date)) {
			currentDate.setTime(session.getServerTime().getTime());
		}
		boolean ready = isNetworkReady();
		for (String code : (Set<String>) stockDataMap.keySet()) {
			ready &= MarketUtils.isPathLike(code);
		}
		popContainerLayer(ready);
	}

	@Override
	public final void onSubmit() {
		// Sizes the search popover. deviceClass 3 gets width -1 and the full height less 95,
		// aligned Any; other devices get 40% of the width and 70% of the height, centered. E.g.
		// 2000 by 1200 px gives 800 by 840.
		ScreenSettings config = settings;
		boolean compact = config.deviceClass == 3;
		int width = compact ? -1 : (int) (config.widthPx * 0.4);
		int height = config.heightPx;
		if (compact) {
			height -= 95;
		} else {
			height = (int) (height * 0.7);
		}
		PopupAlignment alignment = compact ? PopupAlignment.Any : PopupAlignment.Center;
		// The search fragment is created once and reused, with this fragment as its callback.
		if (symbolPopup == null) {
			(symbolPopup = new StockSearchFragment()).callback = this;
		}
		showPopover(width, height, null, symbolPopup, alignment, false);
	}

	@Override
	public final void onLanguageChanged(Language language) {
		updateTitleLabel();
		// Only the LongName field is rewritten here, from the selected quote or from an empty
		// Quote2(null) when there is none.
		Quote2 quote = this.selectedStockData;
		Quote2 target = quote == null ? new Quote2(null) : quote;
		updateQuoteField(AppSettingKey.LongName, target);
		StockPadView pad = this.stockPadView;
		if (pad != null) {
			pad.refreshButtons();
		}
		TableBaseView view = tableView;
		if (view != null) {
			view.applyLanguage(language);
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onPageReady() {
		// getMeasuredWidth and getMeasuredHeight return 0 before the view is measured, so an
		// earlier call would give the adapter a zero page size.
		View view = tableView;
		if (view != null && tableAdapter != null) {
			int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = tableView.getMeasuredHeight();
			tableAdapter.setPageSize(measuredWidth, measuredHeight);
			tableView.refreshLayout();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor theme) {
		// Reapplies theme images and colors to the header views. updateSelectionHeader runs last
		// because the check-all image depends on the selection state, not on the theme alone.
		super.onMainEvent(theme);
		GalraTixViewState holder = viewHolder;
		BasePageFragment.applyImageResource(holder.btnEdit, ResourceIds.DRAW_BTN_EDIT_TITLE);
		BasePageFragment.applyImageResource(holder.btnDelete, ResourceIds.DRAW_BTN_RUBBISHBIN_TITLE);
		BasePageFragment.applyImageResource(holder.btnConfirm, ResourceIds.DRAW_BTN_CONFIRM_TITLE);
		BasePageFragment.applyImageResource(holder.btnCancel, ResourceIds.DRAW_BTN_CANCEL_TITLE);
		BasePageFragment.applyImageResource(holder.btnStockSearch, ResourceIds.DRAW_BTN_SEARCH_TITLE);
		int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
		BasePageFragment.applyTextColor(holder.txtSymbol, textColor);
		BasePageFragment.applyTextColor(holder.lblSymbolName, textColor);
		BasePageFragment.applyTextColor(holder.lblNumOfSelected, textColor);
		BasePageFragment.applyTextColor(holder.lblMarket, textColor);
		View marketLabel = holder.lblMarket;
		if (marketLabel != null) {
			marketLabel.setBackgroundResource(DrawableIds.border_val_b);
		}
		int separatorColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
		BasePageFragment.applyBackgroundColor(holder.normalHeaderSep, separatorColor);
		BasePageFragment.applyBackgroundColor(holder.editHeaderSep, separatorColor);
		BasePageFragment.applyBackgroundColor(holder.profileSep, separatorColor);
		BasePageFragment.applyBackgroundColor(holder.colTypeSep, separatorColor);
		RelativeLayout profileContainer = holder.viewProfileContainer;
		int background = ResourceIds.DRAW_BTN_DEFAULT_BG;
		BasePageFragment.applyBackgroundResource(profileContainer, background);
		BasePageFragment.applyBackgroundResource(holder.viewColTypeContainer, background);
		TableBaseView view = tableView;
		if (view != null) {
			view.applyTheme(theme);
		}
		updateSelectionHeader();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// deviceClass 3 inflates the compact layout. Views missing from the chosen layout come
		// back null from findViewById, which is why the later code checks most of them before use.
		View view = inflater.inflate(settings.deviceClass == 3 ? LayoutIds.watchlist_compact_view_ctrl : LayoutIds.watchlist_view_ctrl,
				container, false);
		View normalHeader = view.findViewById(ViewIds.view_NormalStockHeader);
		GalraTixViewState holder = viewHolder;
		holder.viewNormalHeader = normalHeader;
		holder.btnStockSearch = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);
		holder.lblMarket = (TextView) view.findViewById(ViewIds.lblVal_Market);
		holder.lblSymbolName = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);
		holder.viewEditContainer = (RelativeLayout) view.findViewById(ViewIds.view_EditContainer);
		holder.btnEdit = (ImageButton) view.findViewById(ViewIds.btn_Edit);
		holder.viewEditHeader = view.findViewById(ViewIds.view_EditStockHeader);
		holder.txtSymbol = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
		holder.lblNumOfSelected = (TextView) view.findViewById(ViewIds.lblVal_NumOfSelected);
		holder.btnCheckAll = (ImageButton) view.findViewById(ViewIds.btn_CheckAll);
		holder.btnDelete = (ImageButton) view.findViewById(ViewIds.btn_Delete);
		holder.btnConfirm = (ImageButton) view.findViewById(ViewIds.btn_Confirm);
		holder.btnCancel = (ImageButton) view.findViewById(ViewIds.btn_Cancel);
		holder.normalHeaderSep = view.findViewById(ViewIds.view_NormalStockHeader_sep);
		holder.editHeaderSep = view.findViewById(ViewIds.view_EditStockHeader_sep);
		holder.profileSep = view.findViewById(ViewIds.view_selectProfile_sep);
		holder.colTypeSep = view.findViewById(ViewIds.view_SelectColType_sep);
		TableBaseView table = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		tableView = table;
		if (table != null) {
			table.tableListener = this;
			// The footer is inflated against the table's list view with attach false, so the list
			// view only supplies its layout params; onViewCreated adds the footer.
			footerView = inflater.inflate(LayoutIds.ws_snap_footer, table.views.listView, false);
		}
		holder.viewSymbolNameContainer = (RelativeLayout) view.findViewById(ViewIds.view_symbolNameContainer);
		holder.viewProfileContainer = (RelativeLayout) view.findViewById(ViewIds.view_selectProfileContainer);
		holder.lblSelectProfile = (TextView) view.findViewById(ViewIds.lbl_selectProfile);
		holder.viewColTypeContainer = (RelativeLayout) view.findViewById(ViewIds.view_selectColTypeContainer);
		holder.lblColType = (TextView) view.findViewById(ViewIds.lbl_selectColType);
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
	public final void onCellSelected(View view, int column, int row) {
		// Row taps open details only in view mode. On deviceClass 3 the code opens a quote page
		// (QuoteIndex for index symbols), but a code for which isFund is true is blocked unless
		// futures or stock options are allowed. Other devices open a ticket for tradable codes.
		if (displayMode != 1) {
			return;
		}
		String code;
		if (row > -1) {
			ArrayList codes = this.stockCodes;
			if (row < codes.size()) {
				code = (String) codes.get(row);
			} else {
				code = null;
			}
		} else {
			code = null;
		}
		if (!StringUtils.isEmpty(code)) {
			boolean isIndex = MarketUtils.isIndexSymbol(code);
			boolean isDerivative = MarketUtils.isFund(code);
			if (settings.deviceClass == 3) {
				if (isDerivative) {
					MarketConfig switches = appDelegate.orderManager;
					if (!switches.allowFutures && !switches.stockOptsAllowed) {
						return;
					}
				}
				PageType pageType = isIndex ? PageType.QuoteIndex : PageType.Quote;
				notifyContainer(new ModelBase(pageType, code));
			} else if (MarketUtils.isTradable(code)) {
				SessionState state = this.session;
				BaseItem args = new TimedItem(state.currClientId);
				args.code = MarketUtils.normalizeSymbol(code, 2);
				args.status = MarketUtils.getExchange(code);
				sendGroupEvent(view, PageType.Ticket, code, state.currClientId, args);
			}
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onSelect(String code, Exchange exchange) {
		// Adds a symbol to the watchlist or looks it up; without a loaded watchlist, nothing
		// happens.
		if (watchlist == null) {
			return;
		}
		if (settings.supportsResize) {
			// With supportsResize and a staged quote, the staged quote's code replaces whatever
			// was passed in. The code is then normalized for the exchange, with option 4 when the
			// network is ready and 2 otherwise.
			if (editingMode) {
				Quote2 quote = this.selectedStockData;
				if (quote != null) {
					code = quote.code;
				} else {
					code = "";
				}
			}
			code = MarketUtils.normalizeCode(code, exchange, isNetworkReady() ? 4 : 2);
		}
		// The checks run in order: already listed, list full, then symbol validity and
		// isValidResult on a new Quote2 for the code. Only the last one lets the code through.
		if (!StringUtils.isEmpty(code)) {
			if (watchlist.containsSymbol(code)) {
				MessageHelper.showQuoteExists(code);
			} else if (watchlist.isFull()) {
				MessageHelper.showQuoteFull();
			} else if (MarketUtils.isValidSymbol(code) && super.isValidResult(new Quote2(code))) {
				// A staged quote is added straight away. Otherwise the code is stored in
				// pendingCode and a type 3 request is sent; onPageDataWithOptions accepts lookup
				// replies of kinds 1 and 2 only for that code.
				if (editingMode) {
					watchlist.addSymbol(code);
					sendCommand(watchlist);
					if (isNetworkReady()) {
						sendMessageWithType(code, 5);
					}
					MessageHelper.showQuoteSaved(code);
					clearFocusedQuote();
					reloadPage();
				} else {
					this.pendingCode = code;
					sendMessageWithType(code, 3);
				}
			} else {
				MessageHelper.showInvalidSymbol(code);
			}
		}
	}

	public final void loadWatchlist(CodedText key) {
		// Switches the list being followed. The old list loses this fragment's SymbolList and
		// EditingList registrations, and the new one (found by key text and kind, or the default
		// profile for a null key) gains them. updateSymbolListField then runs once with
		// SymbolList, so the quote map and rows follow the new list at once.
		ListenerRegistry previous = this.watchlist;
		if (previous != null) {
			previous.unregister(this, AppSettingKey.SymbolList);
			this.watchlist.unregister(this, AppSettingKey.EditingList);
		}
		ProfileCache cache = this.watchlistManager;
		SymbolListModel list;
		if (key != null) {
			list = cache.getOrCreateProfile(key.text, key.kind, false);
		} else {
			list = cache.getDefaultProfile();
		}
		this.watchlist = list;
		if (list != null) {
			list.register(this, AppSettingKey.SymbolList);
			this.watchlist.register(this, AppSettingKey.EditingList);
		}
		updateSymbolListField(AppSettingKey.SymbolList, this.watchlist, !isNetworkReady());
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	public final void clearFocusedQuote() {
		// editingMode must be cleared before updateStockPad so the pad returns to Check. The
		// header is then rewritten from an empty quote, and focusedCode is dropped.
		editingMode = false;
		updateStockPad(null);
		ListenerRegistry quote = this.selectedStockData;
		if (quote != null) {
			quote.unregisterAll(this);
			this.selectedStockData = null;
		}
		refreshQuoteFields();
		focusedCode = null;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	public final void deleteSelected() {
		// Removes each checked code, normalized with Exchange.None and option 4 or 2 depending on
		// the network. It then syncs and saves the list and returns to view mode. With nothing
		// checked, the list is still synced and saved.
		if (watchlist == null) {
			return;
		}
		ArrayList selected = this.selectedCodes2;
		if (selected.size() > 0) {
			for (String code : (ArrayList<String>) selected) {
				String qualified = MarketUtils.normalizeCode(code, Exchange.None, isNetworkReady() ? 4 : 2);
				watchlist.removeSymbol(qualified, true);
			}
		}
		watchlist.syncLists(false);
		sendCommand(watchlist);
		setDisplayMode(1);
		MessageHelper.showQuoteSaved("");
	}

	public final void updateEditButton(boolean enabled) {
		// Locks the page while the quotes are awaited, and only with the network ready (as VelnoTor.refreshFloatPanel).
		boolean show = isNetworkReady() && enabled;
		MarketUtils.runOnActivity(new HeaderUpdateTask(this, show, 0), hostActivity);
	}

	@Override
	public final void onChange(ListenerRegistry model, AppSettingKey key) {
		super.onChange(model, key);
		if (model instanceof Quote2) {
			Quote2 quote = (Quote2) model;
			if (quote.equals(selectedStockData)) {
				updateQuoteField(key, quote);
			}
		} else if (model instanceof SymbolListModel) {
			SymbolListModel list = (SymbolListModel) model;
			if (list.equals(watchlist)) {
				updateSymbolListField(key, list, !isNetworkReady());
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	public final ArrayList getQuotes(ArrayList codes) {
		// Returns one quote per code, in the same order. Each code is searched among the map
		// values by isSameSymbol, a linear scan per code. A miss yields a new empty Quote2 when
		// the network is ready and the cached quote otherwise, and a null list gives an empty
		// result.
		ArrayList quotes = new ArrayList<>();
		if (codes == null) {
			return quotes;
		}
		// The code list's lock is held while the map's lock is taken for each code.
		synchronized (codes) {
			if (codes.size() > 0) {
				for (String code : (ArrayList<String>) codes) {
					Quote2 quote;
					synchronized (stockDataMap) {
						Iterator iterator = stockDataMap.values().iterator();
						do {
							if (!iterator.hasNext()) {
								quote = null;
								break;
							}
							quote = (Quote2) iterator.next();
						} while (!MarketUtils.isSameSymbol(quote.code, code));
					}
					if (quote == null) {
						if (isNetworkReady()) {
							quote = new Quote2(code);
						} else {
							quote = QuoteCache.getQuote(code, true);
						}
					}
					quotes.add(quote);
				}
			}
		}
		return quotes;
	}

	@Override
	public final void onFocusLost(CustEditText text) {}

	@Override
	public final void onStop() {
		super.onStop();
	}

	// Picks the column layout for the table style and display mode
	public final TableRow getTableLayout() {
		SymbolListModel list = this.watchlist;
		if (list != null) {
			int type = list.symbolKey.kind;
		}
		int style = BitFlags.ordinal(retryPolicy);
		// Style 5 or 6 gives fullLayout in view mode and compactLayout otherwise; style 8 gives
		// analyticLayout or indexLayout; any other style gives priceLayout or compactPriceLayout.
		// E.g. style 8 with displayMode 2 returns indexLayout.
		return style != 5 && style != 6 ? style != 8 ? displayMode == 1 ? priceLayout : compactPriceLayout : displayMode == 1 ? analyticLayout : indexLayout : displayMode == 1 ? fullLayout : compactLayout;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GalraTixViewState holder = viewHolder;
		View searchButton = holder.btnStockSearch;
		if (searchButton != null) {
			searchButton.setVisibility(View.VISIBLE);
			// The header buttons share HeaderClickListener and are told apart by the index, 0 to
			// 7, passed with each.
			holder.btnStockSearch.setOnClickListener(new HeaderClickListener(this, 0));
		}
		CustEditText input = holder.txtSymbol;
		if (input != null) {
			input.listener = this;
			// The keyboard starts off; onFocusGained turns it on for devices without
			// supportsResize.
			input.enableKeyboard = false;
		}
		View marketLabel = holder.lblMarket;
		if (marketLabel != null) {
			// The market label stays hidden until a MarketLabelTask from updateQuoteField sets its
			// visibility.
			marketLabel.setVisibility(View.GONE);
		}
		View editButton = holder.btnEdit;
		if (editButton != null) {
			editButton.setOnClickListener(new HeaderClickListener(this, 1));
		}
		View checkAllButton = holder.btnCheckAll;
		if (checkAllButton != null) {
			checkAllButton.setOnClickListener(new HeaderClickListener(this, 2));
		}
		View deleteButton = holder.btnDelete;
		if (deleteButton != null) {
			deleteButton.setOnClickListener(new HeaderClickListener(this, 3));
		}
		View confirmButton = holder.btnConfirm;
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new HeaderClickListener(this, 4));
		}
		View cancelButton = holder.btnCancel;
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new HeaderClickListener(this, 5));
		}
		View nameContainer = holder.viewSymbolNameContainer;
		if (nameContainer != null) {
			nameContainer.setVisibility(View.VISIBLE);
		}
		View profileContainer = holder.viewProfileContainer;
		if (profileContainer != null) {
			// The profile and column-type containers get click listeners but start out not
			// clickable.
			profileContainer.setVisibility(View.GONE);
			holder.viewProfileContainer.setOnClickListener(new HeaderClickListener(this, 6));
			holder.viewProfileContainer.setClickable(false);
		}
		PopupDialog normalDialog = this.normalSlideAnim;
		if (normalDialog != null) {
			normalDialog.anchor = holder.viewProfileContainer;
			normalDialog.placement = 2;
		}
		View colTypeContainer = holder.viewColTypeContainer;
		if (colTypeContainer != null) {
			colTypeContainer.setOnClickListener(new HeaderClickListener(this, 7));
			holder.viewColTypeContainer.setClickable(false);
		}
		PopupDialog editDialog = this.editSlideAnim;
		if (editDialog != null) {
			editDialog.anchor = holder.viewColTypeContainer;
			editDialog.placement = 2;
		}
		if (tableView != null) {
			(tableAdapter = new ListAdapter(hostActivity, tableView.views.listView, 0)).setSortState(getTableLayout());
			tableView.setAdapter(tableAdapter);
			// The footer is added only when the list has none yet, so it is never added twice.
			if (footerView != null && tableView.views.listView.getFooterViewsCount() == 0) {
				tableView.addFooter(footerView);
			}
		}
		// Sets the same default profile key and column types as onBeforeStart, so both exist
		// before the page first starts.
		watchlistCodes.clear();
		SymbolListModel defaultList = watchlistManager.getDefaultProfile();
		watchlistCodes.add(defaultList.symbolKey);
		ArrayList types = this.colTypes;
		types.clear();
		types.add(InfoType.Price);
		types.add(InfoType.Analytic);
		MarketUtils.runOnActivity(new EnabledStateUpdater(this, false, false, false, 4), hostActivity);
	}

	public final void updateSymbolListField(AppSettingKey key, SymbolListModel list, boolean subscribe) {
		// Ordinal 146 only rebuilds the table through setDisplayMode. Ordinal 145 first reconciles
		// the selected codes and the quote map with the list's symbolList, then rebuilds. Other
		// keys, a null list or None do nothing.
		if (list != null && key != AppSettingKey.None) {
			int ordinal = key.ordinal();
			if (ordinal != 145) {
				if (ordinal == 146) {
					setDisplayMode(displayMode);
				}
			} else {
				ArrayList codes = list.symbolList;
				ArrayList qualified = new ArrayList<>();
				if (codes != null && codes.size() > 0) {
					// Option 5 applies to every code when any selected code is on Exchange.Local
					// and path-like; otherwise the option is 4 with the network ready and 2
					// without.
					boolean hasDelayedLocal;
					synchronized (selectedCodes) {
						Iterator iterator = selectedCodes.iterator();
						while (true) {
							if (!iterator.hasNext()) {
								hasDelayedLocal = false;
								break;
							}
							String code = (String) iterator.next();
							if (MarketUtils.getExchange(code) == Exchange.Local && MarketUtils.isPathLike(code)) {
								hasDelayedLocal = true;
								break;
							}
						}
					}
					for (String code : (ArrayList<String>) codes) {
						qualified.add(MarketUtils.normalizeCode(code, Exchange.None, hasDelayedLocal ? 5 : isNetworkReady() ? 4 : 2));
					}
				}
				ArrayList current = new ArrayList<>(qualified);
				// The codes in added are added to the selected codes and get map entries (new
				// empty quotes with the network ready, cached ones otherwise); those in removed
				// lose both. An empty symbolList gives an empty current list.
				ArrayList added = filterUnselected(current);
				ArrayList removed = excludeMatching(current);
				if (removed.size() != 0) {
					removeSelectedCodes(removed);
					synchronized (stockDataMap) {
						for (String code : (ArrayList<String>) removed) {
							if (stockDataMap.containsKey(code) && stockDataMap.get(code) != null) {
								stockDataMap.remove(code);
							}
						}
					}
				}
				if (added.size() != 0) {
					addSelectedCodes(added, false);
					for (String code : (ArrayList<String>) added) {
						Quote2 quote = isNetworkReady() ? new Quote2(code) : QuoteCache.getQuote(code, true);
						stockDataMap.put(code, quote);
					}
				}
				// With subscribe set, removed codes go out through sendListMessage and added ones
				// through sendMultiMessage, both with type 5. loadWatchlist and onChange set it
				// when the network is not ready.
				if (subscribe) {
					sendListMessage(removed, 5);
					sendMultiMessage(added, 5);
				}
				// The rebuild runs even when nothing was added or removed.
				setDisplayMode(displayMode);
			}
		}
	}
}
