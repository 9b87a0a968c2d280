/*
 * Shows a quote as label/value rows in one of eight layouts chosen by quoteType, and keeps those
 * rows current as a main quote and an optional underlying quote report changes. resetDataContext
 * is the entry point. It drops the old bindings, builds row specs with getPairs and rebuilds the
 * rows. When a quote is given, it splits the row keys into primaryFields, which are watched on the
 * main quote, and udrlyFields (Nominal and PctChg), which are watched on the underlying quote.
 * onChange sends each notification through bindFieldValue or bindChangeValue, and both end in
 * setPairText. refreshLayout rebinds every primary row, then refreshSecondaryValues rebinds the
 * underlying rows and the theoretical change row.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import app.res.StringResIds;

import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;

import app.model3.Quote2;

import app.flags.BitFlags;

import app.enums.AppSettingKey;

import app.ui.list.RowListener;
import app.ui.list.PairDataView;
import app.ui.list.ItemKey;

import app.text.StringUtils;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.CellStyle;

import app.quote4.PairViewTask;

public class QuoteTCPairView extends PairDataView implements RowListener {
	public static final int DEFAULT_TYPE = 0;

	/**
	 * Keys of the current layout other than Nominal and PctChg; rebuilt only when resetDataContext
	 * gets a non-null quote, registered on dataContext and walked by refreshLayout.
	 */
	public final ArrayList primaryFields = new ArrayList();
	/**
	 * Nominal and PctChg keys of the current layout, which only layouts 2 and 4 contain;
	 * registered on dataContextUdrly and walked by refreshSecondaryValues.
	 */
	public final ArrayList udrlyFields = new ArrayList();
	/**
	 * Passed through BitFlags.ordinal in getPairs to pick the layout; changed only by
	 * resetDataContext.
	 */
	public int quoteType = 1;
	public Quote2 dataContext = null;
	public Quote2 dataContextUdrly = null;
	
	/**
	 * Starts with no row specs, so getTotal reports 1 until resetDataContext builds a layout.
	 */
	public QuoteTCPairView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parentView = this;
		rightMargin = 5;
	}
	
	/**
	 * Keeps the current layout but rebuilds everything, which also clears the underlying binding,
	 * so setDataContextUdrly must be called after this.
	 */
	public void setDataContext(Quote2 quote) {
		resetDataContext(quote, this.quoteType);
	}

	// Binds the underlying quote used for the underlying price and change rows.
	public void setDataContextUdrly(Quote2 quote) {
		// The old underlying quote is unregistered first so it stops calling onChange for this
		// view.
		if (dataContextUdrly != null) {
			dataContextUdrly.unregisterAll(this);
			dataContextUdrly = null;
		}
		if (quote != null) {
			dataContextUdrly = quote;
			// Registers only the keys collected by the last resetDataContext that got a quote, so
			// it should follow that call.
			dataContextUdrly.registerAll(this, udrlyFields); // register underlying stuffs
		}
		// The theoretical change row is shown only while an underlying exists, so it is rebound
		// here; when there is no main quote, a Quote2 built from null is passed so the call does
		// not return early.
		bindFieldValue(AppSettingKey.TheorePctChg, (dataContext != null) ? dataContext : new Quote2(null));
		refreshSecondaryValues();
	}
	
	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey key) {
		// Sources that are not Quote2 are ignored.
		if (source instanceof Quote2) {
			Quote2 quote = (Quote2) source;
			// The check is by identity, so if one quote is both main and underlying, its
			// notifications take only the underlying path.
			if (quote == dataContextUdrly) {
				bindChangeValue(key, quote);
			} else {
				bindFieldValue(key, quote);
			}
		}
	}
	
	@Override public final void onRefresh() { }

	@Override public final void onSelect(AppSettingKey key) { }
	
	/**
	 * Besides returning the specs, this sets leftMargin and secondaryMargin: even layouts indent
	 * the left column by 25 and odd ones indent the secondary column. When useTransparentRows is
	 * false, three fixed rows take rows 0 to 2 and row becomes 3; otherwise the rest start at 0.
	 * For example, layout 0 with opaque rows puts YearHigh at row 3 and the IEV/IEP pair at row
	 * 10.
	 */
	private ArrayList getPairs() {
		final ArrayList pairs = new ArrayList();
		// the second item of a pair shares the row index of the first
		int row = 0;

		// Ordinals outside 0 to 7 match no case and return an empty list.
		switch (BitFlags.ordinal(this.quoteType)) {
		case 0: {
			leftMargin = 25;
			secondaryMargin = 0;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_YEAR_HIGH, AppSettingKey.YearHigh, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_YEAR_LOW, AppSettingKey.YearLow, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, row + 2, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, row + 3, false));
			pairs.add(new ItemKey(StringResIds.LBL_MA10, AppSettingKey.EMA10, row + 4, false));
			pairs.add(new ItemKey(StringResIds.LBL_MA50, AppSettingKey.EMA50, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_RSI14, AppSettingKey.Rsi14, row + 6, false));
			// IEV and IEP share a row index; only the first item carries the label.
			pairs.add(new ItemKey(StringResIds.LBL_IEP_IEV, AppSettingKey.IEV, row + 7, 2, false));
			pairs.add(new ItemKey(AppSettingKey.IEP, row + 7, false));
			pairs.add(new ItemKey(StringResIds.LBL_REF_PRICE, AppSettingKey.RefPriceHK, row + 8, false));
			pairs.add(new ItemKey(AppSettingKey.VCMState, row + 8, false));
			break;
		}
		case 1: {
			leftMargin = 0;
			secondaryMargin = 25;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_PBOOK, AppSettingKey.PBook, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_PE, AppSettingKey.PE, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_EPS, AppSettingKey.EPS, row + 2, false));
			pairs.add(new ItemKey(StringResIds.LBL_YIELD, AppSettingKey.Yield, row + 3, false));
			pairs.add(new ItemKey(StringResIds.LBL_MARKET_CAP, AppSettingKey.MktCap, row + 4, false));
			pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, row + 5, 2, false));
			pairs.add(new ItemKey(AppSettingKey.BidSpread, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, row + 6, false));
			pairs.add(new ItemKey(StringResIds.LBL_IMBAL_QTY, AppSettingKey.ImBalState, row + 7, 5, false));
			pairs.add(new ItemKey(AppSettingKey.ImBalQty, row + 7, false));
			pairs.add(new ItemKey(StringResIds.LBL_UPPER_LOWER_PRICE, AppSettingKey.LowerPrice, row + 8, 2, false));
			pairs.add(new ItemKey(AppSettingKey.UpperPrice, row + 8, false));
			break;
		}
		case 2: {
			leftMargin = 25;
			secondaryMargin = 0;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_UDRLY_CHG_PCT, AppSettingKey.PctChg, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg, row + 2, false));
			// The label is left empty here because bindFieldValue sets it to premium or discount
			// from the sign of the value.
			pairs.add(new ItemKey("", AppSettingKey.Premium, row + 3, false));
			pairs.add(new ItemKey(StringResIds.LBL_OMV, AppSettingKey.Omv, row + 4, false));
			pairs.add(new ItemKey(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, row + 6, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, row + 7, false));
			break;
		}
		case 3: {
			leftMargin = 0;
			secondaryMargin = 25;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_IV, AppSettingKey.IV, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear,
					row + 2, false));
			pairs.add(new ItemKey(StringResIds.LBL_DELTA, AppSettingKey.Delta,
					row + 3, false));
			pairs.add(new ItemKey(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate, row + 4, 5));
			pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, row + 5, 2, false));
			pairs.add(new ItemKey(AppSettingKey.BidSpread, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, row + 6, false));
			pairs.add(new ItemKey(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw, row + 7, false));
			break;
		}
		case 4: {
			leftMargin = 25;
			secondaryMargin = 0;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_UDRLY_CHG_PCT, AppSettingKey.PctChg, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg, row + 2, false));
			pairs.add(new ItemKey(StringResIds.LBL_PREMIUM, AppSettingKey.Premium, row + 3, false));
			pairs.add(new ItemKey(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio, row + 4, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, row + 6, false));
			break;
		}
		case 5: {
			leftMargin = 0;
			secondaryMargin = 25;
			if (!useTransparentRows) {
				pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, false));
				pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 1, false));
				pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, true));
				row = 3;
			}
			pairs.add(new ItemKey(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice, row, false));
			pairs.add(new ItemKey(StringResIds.LBL_CALL_PRICE, AppSettingKey.CallPrice, row + 1, false));
			pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear, row + 2, false));
			pairs.add(new ItemKey(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate, row + 3, 5));
			pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, row + 4, 2, false));
			pairs.add(new ItemKey(AppSettingKey.BidSpread, row + 4, false));
			pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, row + 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw, row + 6, false));
			break;
		}
		case 6: {
			leftMargin = 25;
			secondaryMargin = 0;
			// Layouts 6 and 7 always include the opening rows, whatever useTransparentRows says.
			pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 2, 5, true));
			pairs.add(new ItemKey(StringResIds.LBL_PCTFLUCT, AppSettingKey.PctFluct, 3, false));
			break;
		}
		case 7: {
			leftMargin = 0;
			secondaryMargin = 25;
			pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 1, 5, false));
			pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, 5, true));
			pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, 3, 5, false));
			break;
		}
		}
		return pairs;
	}

	public final void resetDataContext(Quote2 quote, int qtype) {
		if (dataContext != null) {
			dataContext.unregisterAll(this);
			dataContext = null;
		}
		// Runs while dataContext is already null, so its rebind of the theoretical change row
		// writes nothing.
		setDataContextUdrly(null);
		// Must be set before getPairs, which reads it to choose the layout.
		this.quoteType = qtype;
		final ArrayList pairs = getPairs();
		synchronized (rowSpecs) {
			if (rowSpecs.size() > 0) {
				rowSpecs.clear();
			}
			if (pairs != null && pairs.size() > 0) {
				rowSpecs.addAll(pairs);
			}
		}
		// The superclass prepares the new specs before the rows are rebuilt from them.
		super.prepareRowSpecs();
		rebuildRows();
		// With a null quote only the layout changes: the field lists keep their old contents and
		// nothing is registered.
		if (quote != null) {
			dataContext = quote;
			// Locks are taken in the order primaryFields, udrlyFields, rowSpecs; any other nested
			// locking on these lists should keep that order.
			synchronized (primaryFields) {
				synchronized (udrlyFields) {
					if (primaryFields.size() > 0) { primaryFields.clear(); }
					if (udrlyFields.size() > 0) { udrlyFields.clear(); }
					synchronized (rowSpecs) {
						for (final Iterator rows = rowSpecs.iterator(); rows.hasNext();) {
							final ItemKey row = (ItemKey) rows.next();
							final AppSettingKey key = row.type;
							switch (key) {
							case None: break; // do nothing
							default:
								// Only the underlying price and change go to udrlyFields; every
								// other key that is not None is bound to the main quote.
								if (key.equals(AppSettingKey.Nominal) ||
										key.equals(AppSettingKey.PctChg)) {
									udrlyFields.add(key);
								} else {
									primaryFields.add(key);
								}
							}
						}
					}
				}
			}
			// Only primary keys are registered here; the underlying quote is registered in
			// setDataContextUdrly.
			dataContext.registerAll(this, primaryFields);
		}
		// View.post queues the task on the UI thread, so it runs after this call returns.
		post(new PairViewTask(this, 0));
	}
	
	/**
	 * Does nothing when the field has no row in the current layout. When the hint is
	 * CellStyle.None, the value is drawn with StyleVal and rawVal is dropped; otherwise the
	 * caller's style and raw value are passed on. isIdOnly and isPinned of the row are passed
	 * through unchanged.
	 */
	public final void setPairText(AppSettingKey quoteField, String displayVal, CellStyle styleHint, Double rawVal) {
		final ItemKey row = findRowSpec(quoteField);
		final boolean customStyled = (styleHint != CellStyle.None);
		if (row != null) {
			final boolean ltr = row.isPinned;
			if (row.isIdOnly) {
				if (customStyled) {
					setRowValue(quoteField, true, displayVal, styleHint, rawVal, ltr);
				} else {
					setRowValue(quoteField, true, displayVal, CellStyle.StyleVal, null, ltr);
				}
			} else { // pair
				if (customStyled) {
					setRowValue(quoteField, false, displayVal, styleHint, rawVal, ltr);
				} else {
					setRowValue(quoteField, false, displayVal, CellStyle.StyleVal, null, ltr);
				}
			}
		}
	}

	/**
	 * Reads the raw number for the field from the quote and formats it with formatByType.
	 * cellStyle stays None, so setPairText always draws these rows with StyleVal. A field not
	 * handled below keeps the empty value, so its row text is cleared.
	 */
	public final void bindFieldValue(AppSettingKey field, Quote2 quote) {
		if (quote == null || field.equals(AppSettingKey.None)) return;
		String value = "";
		Number raw = null;
		QuoteField fmtField = null;
		CellStyle cellStyle = CellStyle.None;
		int qtyFmt = Integer.MIN_VALUE;
		switch (field) {
		case Open: {
			raw = quote.open;
			fmtField = QuoteField.Open;
			break;
		}
		case High: {
			raw = quote.high;
			fmtField = QuoteField.High;
			break;
		}
		case Low: {
			raw = quote.low;
			fmtField = QuoteField.Low;
			break;
		}
		case PrevClose: {
			// Open, High and Low are rebound first, each through its own recursive call, then the
			// previous close.
			bindFieldValue(AppSettingKey.Open, quote);
			bindFieldValue(AppSettingKey.High, quote);
			bindFieldValue(AppSettingKey.Low, quote);
			raw = quote.prevClose;
			fmtField = QuoteField.PrevClose;
			break;
		}
		case Volume: {
			raw = quote.volume;
			fmtField = QuoteField.Volume;
			break;
		}
		case Value: { // TURNOVER
			raw = quote.value;
			fmtField = QuoteField.Turnover;
			break;
		}
		case MktCap: {
			raw = quote.mktCapRaw;
			fmtField = QuoteField.FormatMktCap;
			break;
		}
		// After its two nested binds, no formatter is chosen, so the ValuePM row itself, if the
		// layout has one, gets an empty value.
		case ValuePM: { // refreshes turnover and index value (QuoteHKStockDataView ordinal 224)
			bindFieldValue(AppSettingKey.Value, quote); // TURNOVER
			bindFieldValue(AppSettingKey.IndexValue, quote); // IDX_VALUE
			break;
		}
		case IssuedSh: {
			raw = quote.issuedShares;
			fmtField = QuoteField.IssuedSh;
			break;
		}
		case AskSpread: {
			raw = quote.askSpread;
			fmtField = QuoteField.FormatSpread;
			break;
		}
		case BidSpread: {
			raw = quote.bidSpread;
			fmtField = QuoteField.FormatSpread;
			break;
		}
		case IV: {
			raw = quote.iv;
			fmtField = QuoteField.FormatIV;
			break;
		}
		case YearHigh: {
			raw = quote.yearHigh;
			fmtField = QuoteField.FormatYearHigh;
			break;
		}
		case YearLow: {
			raw = quote.yearLow;
			fmtField = QuoteField.FormatYearLow;
			break;
		}
		case High1M: {
			raw = quote.high1M;
			fmtField = QuoteField.FormatMonthHigh;
			break;
		}
		case Low1M: {
			raw = quote.low1M;
			fmtField = QuoteField.FormatMonthLow;
			break;
		}
		case EMA10: {
			raw = quote.ma10;
			fmtField = QuoteField.FormatMA10;
			break;
		}
		case EMA50: {
			raw = quote.ma50;
			fmtField = QuoteField.FormatMA50;
			break;
		}
		case Rsi14: {
			raw = quote.rsi14;
			fmtField = QuoteField.FormatRSI14;
			break;
		}
		case PBook: {
			raw = quote.pBook;
			fmtField = QuoteField.FormatPBook;
			break;
		}
		case PE: {
			raw = quote.pe;
			fmtField = QuoteField.FormatPE;
			break;
		}
		case EPS: {
			raw = quote.eps;
			fmtField = QuoteField.FormatEPS;
			break;
		}
		case Yield: {
			raw = quote.yield;
			fmtField = QuoteField.FormatYield;
			break;
		}
		case LotSize: {
			raw = quote.lotSize;
			fmtField = QuoteField.FormatLotsize;
			break;
		}
		case UpperPrice: {
			raw = quote.upperPrice;
			fmtField = QuoteField.UpperPrice;
			break;
		}
		case LowerPrice: {
			raw = quote.lowerPrice;
			fmtField = QuoteField.LowerPrice;
			break;
		}
		case Omv: {
			raw = quote.omv;
			fmtField = QuoteField.OMV;
			break;
		}
		case PctOmv: {
			raw = quote.pctOmv;
			fmtField = QuoteField.PctOmv;
			break;
		}
		case CvRatio: {
			raw = quote.cvRatio;
			fmtField = QuoteField.FormatCVRatio; // CV_RATIO
			break;
		}
		case Delta: {
			raw = quote.delta;
			fmtField = QuoteField.FormatDelta;
			break;
		}
		case Premium: { // PREMIUM/DISCOUNT
			// The sign picks the label and the magnitude is shown: a premium of -3.5 gives the
			// discount label and 3.5.
			setRowLabel(field, MarketUtils.getStringRes(quote.premium < 0 ? StringResIds.LBL_DISCOUNT : StringResIds.LBL_PREMIUM));
			raw = quote.premium < 0 ? -1 * quote.premium : quote.premium;
			fmtField = QuoteField.FormatPremium;
			break;
		}
		case TheorePctChg: {
			// With no underlying, no formatter is chosen and the row is cleared.
			if (this.dataContextUdrly != null) { // not displayed if no underlying
				raw = quote.theorePctChg;
				fmtField = QuoteField.FormatTheorePChg;
			}
			break;
		}
		case ExPrice: {
			raw = quote.exPrice;
			fmtField = QuoteField.ExPrice;
			break;
		}
		case CallPrice: {
			raw = quote.callPrice;
			fmtField = QuoteField.CallPrice;
			break;
		}
		case EffGear: {
			raw = quote.effGear;
			fmtField = QuoteField.FormatEffGear;
			break;
		}
		case LastTradeDate: {
			// Dates bypass formatByType because no formatter field is set.
			value = ValueFormatter.formatDate(QuoteField.LastTradeDate, quote.lastTradeDate);
			break;
		}
		case RefPrice:
		case RefPriceHK: { // REF_PRICE, REF_PRICE_EST, REF_PRICE_CAS, REF_PRICE_VCM
			// cbbcType 1, 2 and 3 pick the EST, VCM and CAS labels, and any other value picks the
			// plain one; the value is refPriceHK in every case, for RefPrice too.
			switch (quote.cbbcType) {
			case 1: {
				setRowLabel(field, MarketUtils.getStringRes(StringResIds.LBL_REF_PRICE_EST));
				break;
			}
			case 2: {
				setRowLabel(field, MarketUtils.getStringRes(StringResIds.LBL_REF_PRICE_VCM));
				break;
			}
			case 3: {
				setRowLabel(field, MarketUtils.getStringRes(StringResIds.LBL_REF_PRICE_CAS));
				break;
			}
			default: {
				setRowLabel(field, MarketUtils.getStringRes(StringResIds.LBL_REF_PRICE));
			}
			}
			raw = quote.refPriceHK;
			fmtField = QuoteField.RefPrice;
			break;
		}
		case IEP:
		case IEV: {
			// One case serves both keys, and the same test picks the matching field and formatter.
			raw = (field == AppSettingKey.IEP) ? quote.iep : quote.iev;
			fmtField = (field == AppSettingKey.IEP) ? QuoteField.IEP : QuoteField.IEV;
			break;
		}
		case VCMState:
		case ImBalState: {
			// Both keys show the same label, built from imBalState and imBalQty.
			value = ValueFormatter.getBidAskLabel(quote.imBalState, quote.imBalQty);
			break;
		}
		case UdrlySymbolRaw: { // UNDERLYING
			// A blank normalized symbol leaves the value empty, which clears the row.
			final String udrlySym = MarketUtils.normalizeSymbol(quote.underlyingCode, 2);
			if (!StringUtils.isBlank(udrlySym)) {
				value = udrlySym;
			}
			break;
		}
		}
		// Cases that set value directly leave fmtField null and skip this step.
		if (fmtField != null) {
			value = ValueFormatter.formatByType(fmtField, raw, qtyFmt);
		}
		setPairText(field, value, cellStyle, null);
	}

	/**
	 * Fills only the underlying price and change rows, and only when the layout has a row for the
	 * field; otherwise an empty value is passed to setPairText, which ignores fields without a
	 * row.
	 */
	public final void bindChangeValue(AppSettingKey field, Quote2 quote) {
		if (quote == null || field.equals(AppSettingKey.None)) return;
		String value = "";
		Double rawUpDown = null;
		CellStyle styleHint = CellStyle.None;
		final ItemKey row = findRowSpec(field);
		if (row != null) {
			switch (field) {
			case Nominal: { // Underlying Price
				value = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE);
				break;
			}
			case PctChg: {
				// Without an underlying the text stays empty, but the raw change and StyleUpDown
				// are still passed, so the custom style is used.
				if (this.dataContextUdrly != null) {
					value = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
				}
				rawUpDown = quote.pctChg;
				styleHint = CellStyle.StyleUpDown;
				break;
			}
			}
		}
		setPairText(field, value, styleHint, rawUpDown);
	}

	public final void refreshSecondaryValues() {
		editable = false;
		// A Quote2 built from null is used when no underlying is bound, so the loop below still
		// rebinds each underlying row instead of returning early.
		final Quote2 quote = (dataContextUdrly == null) ? new Quote2(null): dataContextUdrly; // null data if no udrly
		
		synchronized (udrlyFields) {
			for (Iterator keys = udrlyFields.iterator(); keys.hasNext();) {
				final AppSettingKey field = (AppSettingKey) keys.next();
				bindChangeValue(field, quote);
			}
		}
		// Rebound from the main quote because its visibility depends on the underlying; with no
		// main quote the call returns early.
		bindFieldValue(AppSettingKey.TheorePctChg, dataContext);
		MarketUtils.runOnUiThread(new PairViewTask(this, 1));
	}

	/**
	 * Rebinds every primary row from the main quote, or from a Quote2 built from null if there is
	 * none, queues task 2 on the UI thread, and then refreshes the underlying rows.
	 */
	@Override
	public final void refreshLayout() {
		editable = false;
		
		final Quote2 quote = (dataContext == null) ? new Quote2(null): dataContext;
		synchronized (primaryFields) {
			for (Iterator keys = primaryFields.iterator(); keys.hasNext();) {
				final AppSettingKey field = (AppSettingKey) keys.next();
				bindFieldValue(field, quote);
			}
		}
		MarketUtils.runOnUiThread(new PairViewTask(this, 2));

		refreshSecondaryValues();
	}
	
	/**
	 * Counts row specs, reporting at least 1 so an empty layout still reports one; rowSpecs is
	 * read here without its lock.
	 */
	public int getTotal() {
		final int size = this.rowSpecs.size();
		return (size > 0) ? size : 1;
	}

}
