/*
 * Binds one table row to a live Quote2 and its Venue, and renders the row's cells from them. The
 * constructor fixes the column keys for the screen region, and createCell stores each created cell
 * view in the CaldaLioViews holder under a number taken from the cell. updateField later writes to
 * the same holder slot when that number comes up as a key's ordinal. setQuote registers the row as
 * a ChangeListener on the quote for every column and on the venue for market status, so onChange
 * drives single-field updates, while updateContent and applyRowColors re-render every column.
 * updateField passes its text and style changes to the inherited post helpers or to tasks run
 * through MarketUtils.runOnActivity rather than setting views itself.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableCell;
import app.table.TableRowController;

import app.res.ResourceIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.model2.Venue;

import app.model3.Quote2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;

import app.chart.ui.StockNameView;

import app.portfolio.derivatives.CaldaLioViews;

import app.calendar.ViewUpdater;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.base2.SplitColorDrawable;

import app.melbelio.VisibilityUpdater;

import app.login.StatusUpdateTask;

import app.lang.Language;

import app.text.StringUtils;

import actions.ColorBarAction;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The row holds at most one quote registration and one venue registration at a time; setQuote
 * releases the old pair before taking a new one, and finalize drops both.
 */
public final class QuoteDetailView extends TableRowController implements ChangeListener {

    /**
     * Each key here is registered on the quote by setQuote, and this list sets the order in which
     * updateContent renders fields. VN screens get 32 keys and other regions 9.
     */
    public final ArrayList<AppSettingKey> columns = new ArrayList<>();
    /**
     * createCell fills these slots; a slot whose cell was never created stays null.
     */
    public final CaldaLioViews views = new CaldaLioViews();
    /**
     * Ratio bar view, created only on VN screens and null everywhere else.
     */
    public View divider = null;

    /**
     * Current quote and its venue, both registered with this row as a listener and kept in step by
     * setQuote.
     */
    public Quote2 quote = null;
    public Venue market = null;

    /**
     * Chooses the check button's icon in applyRowColors; every Symbol update resets it to false.
     */
    public boolean checked = false;
    // Lines per cell; device class 3 sets 1
    public int numberOfLines;
    // Ceiling/floor flag and heatmap cells (no column creates them yet, so they stay null)
    public View ceFlView, heatmapView;

    /**
     * Device class 3 gets a row height of 40 and single-line cells; other classes keep the
     * inherited height, and numberOfLines stays 0.
     */
    public QuoteDetailView(Activity context, ViewGroup table) {
        super(context, table);
        ScreenSettings ss = imageHelper;
        if (ss.deviceClass == 3) {
            this.rowHeight = 40;
            numberOfLines = 1;
        }
        if (ss.screenType == Region.VN) {
            final int t = MarketUtils.settings.dpToPx(3);
            final int offset = MarketUtils.settings.dpToPx(8);
            divider = new View(activity);
            // The zero width is not final: the ALIGN_LEFT and ALIGN_RIGHT rules added in
            // createCell stretch the bar to the code cell's width, and the 8dp right and bottom
            // margins offset it inside the row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
                t);
            params.setMargins(0, 0, offset, offset);
            divider.setLayoutParams(params);
        }

        columns.clear();
        // common columns
        columns.add(AppSettingKey.Symbol);
        columns.add(AppSettingKey.LongName);
        columns.add(AppSettingKey.Nominal);
        columns.add(AppSettingKey.PrevClose);
        columns.add(AppSettingKey.NetChg);
        columns.add(AppSettingKey.PctChg);
        columns.add(AppSettingKey.Volume);
        columns.add(AppSettingKey.Value);
        // extra columns for VN
        if (ss.screenType == Region.VN) {
            columns.add(AppSettingKey.IndexType);
            columns.add(AppSettingKey.FlagCE_FL);
            columns.add(AppSettingKey.BidRatio);
            columns.add(AppSettingKey.BidQty);
            columns.add(AppSettingKey.ProjectedPrice);
            columns.add(AppSettingKey.BidPrice);
            columns.add(AppSettingKey.AskQty);
            columns.add(AppSettingKey.AskPrice);
            columns.add(AppSettingKey.ATFlagBid);
            columns.add(AppSettingKey.ATFlagAsk);
            columns.add(AppSettingKey.High);
            columns.add(AppSettingKey.Low);
            columns.add(AppSettingKey.FBuyVol);
            columns.add(AppSettingKey.FSellVol);
            columns.add(AppSettingKey.PE);
            columns.add(AppSettingKey.EPS);
            columns.add(AppSettingKey.IndexValue);
            columns.add(AppSettingKey.IndexVolume);
            columns.add(AppSettingKey.OpenInterest);
            columns.add(AppSettingKey.OIPctChg);
            columns.add(AppSettingKey.ExpiryDate);
            columns.add(AppSettingKey.RecType);
            columns.add(AppSettingKey.PremiumVN);
            columns.add(AppSettingKey.EstPremiumFlag);
        } else {
            columns.add(AppSettingKey.AFEFundFlow);
        }
    }

    @Override
    public final View createCell(int column, TableCell cell) {
        // super.createCell builds the default view. The switch records it in the holder or, in one
        // case, replaces it, and the returned view is the one the table uses.
        View view = super.createCell(column, cell);
        // cells are matched by the ordinal of their key
        switch (cell.align.ordinal()) {
            case 191: {
                // A cell weight of 8 gets a StockNameView in place of the default view. Any other
                // weight keeps the default view as the code cell, which must be a TextView for the
                // cast.
                if (cell.weight == 8) {
                    final StockNameView nameView = new StockNameView(activity);
                    view = nameView;
                    views.stockNameView = nameView;
                } else {
                    final TextView codeView = (TextView) view;
                    views.codeView = codeView;
                    // Only VN rows have a divider. It is removed from any earlier parent before
                    // new rules are set, because an Android View can have only one parent.
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                        final ViewGroup parent = (ViewGroup) divider.getParent();
                        if (parent != null) {
                            parent.removeView(divider);
                        }
                        // place the ratio bar under the code cell
                        final int id = codeView.getId();
                        // This cast holds because the constructor gave the divider
                        // RelativeLayout.LayoutParams.
                        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                        p.addRule(RelativeLayout.ALIGN_LEFT, id);
                        p.addRule(RelativeLayout.ALIGN_RIGHT, id);
                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // The divider is still GONE and detached at this point; the next step is
                        // handed to a ViewUpdater task with code 12 for this row, run through
                        // MarketUtils.runOnActivity.
                        MarketUtils.runOnActivity(new ViewUpdater(12, this), activity);
                    }
                }
                break;
            }
            case 195:
                views.nameView = (TextView) view;
                break;
            case 205:
                views.expiryView = (TextView) view;
                break;
            case 211:
                views.statusView = (TextView) view;
                break;
            case 230:
                views.priceView = (TextView) view;
                break;
            case 231:
                views.prevCloseView = (TextView) view;
                break;
            case 233:
                views.changeView = (TextView) view;
                break;
            case 234:
                views.pctChangeView = (TextView) view;
                break;
            case 243:
                views.openView = (TextView) view;
                break;
            case 244:
                views.highView = (TextView) view;
                break;
            case 248:
                views.lowView = (TextView) view;
                break;
            case 252:
                views.volumeView = (TextView) view;
                break;
            case 258:
                views.turnoverView = (TextView) view;
                break;
            case 261:
                views.bidPriceView = (TextView) view;
                break;
            case 262:
                views.askPriceView = (TextView) view;
                break;
            case 263:
                views.bidQtyView = (TextView) view;
                break;
            case 264:
                views.askQtyView = (TextView) view;
                break;
            case 273:
                views.oiView = (TextView) view;
                break;
            case 275:
                views.fBuyView = (TextView) view;
                break;
            case 277:
                views.fSellView = (TextView) view;
                break;
            case 302:
                views.peView = (TextView) view;
                break;
            case 304: {
                views.epsView = (TextView) view;
                break;
            }
            case 327:
                views.premiumView = (TextView) view;
                break;
            case 336:
                views.pctOmvView = (TextView) view;
                break;
            case 377:
                views.indexTypeView = (ImageView) view;
                break;
            case 384:
                views.afeView = (TextView) view;
                break;
            case 581:
                {
                    // Each of the three button cells gets the same setup: a themed icon, a 0.6
                    // scale, and a RowButtonClickListener given this row, the column and a
                    // distinct index of 0, 1 or 2. The check button always starts unchecked here;
                    // applyRowColors later picks its icon from checked.
                    final ImageButton btn = (ImageButton) view;
                    views.indexCheckBtn = btn;
                    btn.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UNCHECKED));
                    btn.setScaleX(0.6f);
                    btn.setScaleY(0.6f);
                    btn.setOnClickListener(new RowButtonClickListener(this, column, 0));
                }
                break;
            case 582: {
                final ImageButton btn = (ImageButton) view;
                views.upArrowBtn = btn;
                btn.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UP_ARROW));
                btn.setScaleX(0.6f);
                btn.setScaleY(0.6f);
                btn.setOnClickListener(new RowButtonClickListener(this, column, 1));
                break;
            }
            case 583: {
                final ImageButton btn = (ImageButton) view;
                views.downArrowBtn = btn;
                btn.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_DOWN_ARROW));
                btn.setScaleX(0.6f);
                btn.setScaleY(0.6f);
                btn.setOnClickListener(new RowButtonClickListener(this, column, 2));
                break;
            }
        }
        return view;
    }

    @Override
    public final void finalize() throws Throwable {
        // Passing null removes the row from both the quote and the venue listener lists; refresh
        // is false, so no redraw is requested.
        setQuote(null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // A negative touchedRow makes the whole render a no-op.
        if (touchedRow < 0) {
            return;
        }
        // With no quote bound, a new Quote2 is rendered, so every column still goes through
        // updateField instead of stopping at its null-quote check.
        Quote2 q = new Quote2("");
        if (quote != null) {
            q = quote;
        }
        // updating is false for the whole pass and true afterwards. So once a full pass has run,
        // the flag that postMessageFull receives for volume, turnover, quantities, price and
        // bid/ask is false on full renders and true on single-field updates from onChange.
        updating = false;
        for (AppSettingKey key : columns) {
            updateField(key, q);
        }
        updating = true;
    }

    @Override
    public final void onDataBound(Language l) {
        // Both calls do nothing when no quote is bound, because updateField returns on a null
        // quote.
        updateField(AppSettingKey.LongName, quote);
        updateField(AppSettingKey.Symbol, quote);
    }

    @Override
    public final void applyRowColors(CardColor color) {
        // The button icons are looked up again through MarketUtils.getThemeResId after the base
        // colors change, and the check button takes the checked or unchecked icon from the checked
        // field.
        super.applyRowColors(color);
        CaldaLioViews views = this.views;
        if (views == null) return;
        final ImageButton checkBtn = (ImageButton) views.indexCheckBtn;
        if (checkBtn != null) {
            checkBtn.setImageResource(MarketUtils.getThemeResId(checked ? ResourceIds.DRAW_BTN_CHECKED : ResourceIds.DRAW_BTN_UNCHECKED));
        }
        if (views.upArrowBtn != null) {
            views.upArrowBtn.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UP_ARROW));
        }
        final ImageButton downBtn = (ImageButton) views.downArrowBtn;
        if (downBtn != null) {
            downBtn.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_DOWN_ARROW));
        }
        final StockNameView stockNameView = (StockNameView) views.stockNameView;
        // The StockNameView's three labels are restyled, and the category label also gets a themed
        // border background.
        if (stockNameView != null) {
            ColorUtil.applyStyleNoValue(stockNameView.stockNameViews.nameLabel, CellStyle.StyleDefCap);
            ColorUtil.applyStyleNoValue(((StockNameView) views.stockNameView).stockNameViews.statusLabel, CellStyle.StyleVal);
            ColorUtil.applyStyleNoValue(((StockNameView) views.stockNameView).stockNameViews.categoryLabel, CellStyle.StyleVal);
            final View changeView = ((StockNameView) views.stockNameView).stockNameViews.categoryLabel;
            if (changeView != null) {
                changeView.setBackgroundResource(
                    MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_VAL));
            }
        }
        // A full re-render comes last, so every cell's text is posted again after the color
        // change.
        updateContent();
    }

    public final void setQuote(Quote2 newQuote, boolean refresh) {
        // Old registrations are removed before anything new is set. Swapping quotes therefore
        // leaves no listener on the previous quote or venue, and passing the same quote again
        // re-registers it once.
        if (quote != null) {
            quote.unregisterAll(this);
            quote = null;
        }
        if (market != null) {
            market.unregisterAll(this);
            market = null;
        }
        // A null newQuote only detaches. Otherwise the venue is found by the quote's exchange; if
        // none is found, market stays null and no MktStatus listener is added.
        if (newQuote != null) {
            quote = newQuote;
            quote.registerAll(this, columns);
            SessionState ss = SessionState.getInstance();
            market = ss.findInfoByExchange(quote.exchange);
        }
        if (market != null) {
            market.register(this, AppSettingKey.MktStatus);
        }
        // finalize passes false here, so it detaches without a redraw.
        if (refresh) {
            refresh();
        }
    }

    public final void updateField(AppSettingKey key, Quote2 quote) {
        CaldaLioViews views = this.views;
        // A missing holder, a null quote or the None key makes the call a no-op.
        if (views == null) return;
        if (quote == null) return;
        if (key == AppSettingKey.None) return;
        final String symbol = quote.code;
        // Index and fund symbols switch price fields to the index formats throughout the switch,
        // and index symbols also read index volume and index value.
        final boolean idx = MarketUtils.isIndexSymbol(symbol);
        final boolean fund = MarketUtils.isFund(symbol);
        // The region flags come from the device's screen settings, not from the quote's exchange.
        final boolean isVn = (imageHelper.screenType == Region.VN);
        final boolean isHk = (imageHelper.screenType == Region.HK);
        final CellStyle rftm = CellStyle.PrevUpDownLong;
        final CellStyle indexStyle = CellStyle.FlagUpDownNoChg;
        final CellStyle valStyle = CellStyle.StyleVal;
        final CellStyle defStyle = CellStyle.StyleUpDown;
        Activity activity = this.activity;
        // keys are matched by their ordinal
        switch (key.ordinal()) {
            case 191: { // symbol and market label
                final String mktLabel = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(symbol), false);
                final String label = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, symbol);
                checked = false;
                // The market label is INVISIBLE when the exchange has no market button label.
                int visibility = StringUtils.isEmpty(mktLabel) ? View.INVISIBLE : View.VISIBLE;
                // checked is cleared first, so every Symbol render, including the one in
                // updateContent's full pass, drops the row's check state. The label, market label
                // and its visibility are applied by a StatusUpdateTask.
                MarketUtils.runOnActivity(new StatusUpdateTask(this, mktLabel, visibility, label), activity);
                break;
            }
            case 195: { // long name
                final String name = quote.getDisplayCode(imageHelper.language);
                // The long name goes to nameView only when a plain code cell exists, and to the
                // StockNameView's status label when that view is used instead.
                if (views.codeView != null) {
                    postMessage(views.nameView, name);
                }
                final StockNameView stockNameView = (StockNameView) views.stockNameView;
                if (stockNameView != null) {
                    postMessage(stockNameView.stockNameViews.statusLabel, name);
                }
                break;
            }
            case 205: {
                final String label = ValueFormatter.formatDate(QuoteField.FuturesExpiryDate, quote.expiryDate);
                postMessageWithType(views.expiryView, label, valStyle);
                break;
            }
            case 209: {
                // For example, a VN screen with an index symbol gives true for both flags, and an
                // HK screen with a plain stock gives showFBuy false and showOI true; both flags go
                // to a VisibilityUpdater task with code 3.
                final boolean showFBuy = (isVn && (idx || fund));
                final boolean showOI = (isHk || idx);
                MarketUtils.runOnActivity(new VisibilityUpdater(this, showFBuy, showOI,
                        3), activity);
                break;
            }
            case 230:
            case 368:
                updateChange(quote);
                break;
            case 231:
                // prior close also changes the nominal and the price cells
                if (isVn) {
                    final QuoteField field = ((idx || fund)? QuoteField.FormatIndexPrvClose : QuoteField.PrevClose);
                    final String label = ValueFormatter.formatByType(field, quote.prevClose, Integer.MIN_VALUE);
                    postMessage(views.prevCloseView, label);
                }
                updateChange(quote);
                updateField(AppSettingKey.Open, quote);
                updateField(AppSettingKey.High, quote);
                updateField(AppSettingKey.Low, quote);
                updateField(AppSettingKey.BidPrice, quote);
                updateField(AppSettingKey.AskPrice, quote);
                break;
            case 243: {
                // Open, High and Low each pass their own flag value with a matching flag style,
                // and always pass false as the updating flag.
                final String label = ValueFormatter.formatByType((idx || fund) ? QuoteField.FormatIndexOpen : QuoteField.Open, quote.open, Integer.MIN_VALUE);
                postMessageFull(views.openView, label, CellStyle.FlagOpen, quote.flagOpen, false);
                break;
            }
            case 244: {
                final String label = ValueFormatter.formatByType((idx || fund) ? QuoteField.FormatIndexHigh : QuoteField.High, quote.high, Integer.MIN_VALUE);
                postMessageFull(views.highView, label, CellStyle.FlagHigh, quote.flagHigh, false);
                break;
            }
            case 248: {
                final String label = ValueFormatter.formatByType((idx || fund) ? QuoteField.FormatIndexLow : QuoteField.Low, quote.low, Integer.MIN_VALUE);
                postMessageFull(views.lowView, label, CellStyle.FlagLow, quote.flagLow, false);
                break;
            }
            case 252:
            case 369: {
                double val = quote.volume;
                // Index symbols show indexVolume instead of volume; the other ordinal in this case
                // renders the same cell.
                if (idx) {
                    val = quote.indexVolume;
                }
                final String label = ValueFormatter.formatByType(QuoteField.Volume, val, Integer.MIN_VALUE);
                postMessageFull(views.volumeView, label, valStyle, null, updating);
                break;
            }
            case 258:
            case 370: {
                double val = quote.value;
                // Index symbols show indexValueRaw instead of value in the turnover cell.
                if (idx) {
                    val = quote.indexValueRaw;
                }
                final String label = ValueFormatter.formatByType(QuoteField.Turnover, val, Integer.MIN_VALUE);
                postMessageFull(views.turnoverView, label, valStyle, null, updating);
                break;
            }
            case 261:
            case 402:
                // When atFlagBid is set, the cell shows the exchange's getAtoAtcLabel text instead
                // of a price, styled as a plain value.
                if (quote.atFlagBid) {
                    final String atacLabel = ValueFormatter.getAtoAtcLabel(quote.exchange);
                    postMessageWithType(views.bidPriceView, atacLabel, valStyle);
                } else {
                    final String label = ValueFormatter.formatByType((idx || fund)? QuoteField.FormatIndexNominal : QuoteField.TablePrice, quote.bidPrice, Integer.MIN_VALUE);
                    // Only the BidPrice key itself passes the live updating flag; the other key in
                    // this case always passes false. The same rule applies on the ask side. VN
                    // styles the price by flagBidPrice with FlagUpDownNoChg.
                    final boolean updating = (key == AppSettingKey.BidPrice)? this.updating : false;
                    final CellStyle style = isVn? indexStyle : valStyle;
                    postMessageFull(views.bidPriceView, label, style, quote.flagBidPrice, updating);
                }
                break;
            case 262:
            case 403:
                if (quote.atFlagAsk) {
                    final String atacLabel = ValueFormatter.getAtoAtcLabel(quote.exchange);
                    postMessageWithType(views.askPriceView, atacLabel, valStyle);
                } else {
                    final String label = ValueFormatter.formatByType((idx || fund)? QuoteField.FormatIndexNominal : QuoteField.TablePrice, quote.askPrice, Integer.MIN_VALUE);
                    final boolean updating = (key == AppSettingKey.AskPrice)? this.updating : false;
                    final CellStyle style = isVn? indexStyle : valStyle;
                    postMessageFull(views.askPriceView, label, style, quote.flagAskPrice, updating);
                }
                break;
            case 263: {
                // Bid and ask quantities are styled by their previous-change values with
                // PrevUpDownLong.
                String label = ValueFormatter.formatByType(QuoteField.Volume, quote.bidQty, Integer.MIN_VALUE);
                postMessageFull(views.bidQtyView, label, rftm, quote.bidQtyPrevChg, updating);
                break;
            }
            case 264: {
                String label = ValueFormatter.formatByType(QuoteField.Volume, quote.askQty, Integer.MIN_VALUE);
                postMessageFull(views.askQtyView, label, rftm, quote.askQtyPrevChg, updating);
                break;
            }
            case 273: {
                final String lbl = ValueFormatter.formatByType(QuoteField.FormatOI, quote.openInterest, Integer.MIN_VALUE);
                postMessageWithType(views.oiView, lbl, valStyle);
                break;
            }
            case 275: {
                final String label = ValueFormatter.formatByType(QuoteField.FBuyVol, quote.foreignBuyVol, Integer.MIN_VALUE);
                postMessage(views.fBuyView, label);
                break;
            }
            case 277: {
                final String label = ValueFormatter.formatByType(QuoteField.FSellVol, quote.foreignSellVol, Integer.MIN_VALUE);
                postMessage(views.fSellView, label);
                break;
            }
            case 302: {
                final String lbl = ValueFormatter.formatByType(QuoteField.FormatPE, quote.pe, Integer.MIN_VALUE);
                postMessageWithType(views.peView, lbl, valStyle);
                break;
            }
            case 304: {
                final String lbl = ValueFormatter.formatByType(QuoteField.FormatEPS, quote.eps, Integer.MIN_VALUE);
                postMessageWithType(views.epsView, lbl, valStyle);
                break;
            }
            case 327:
            case 329: {
                // A star marks the premium only when estPremiumFlag is 2 and the premium is a
                // number. For example, flag 2 with premium 1.25 gives the formatted value followed
                // by "*", and a NaN premium never gets a star.
                final boolean bold = (quote.estPremiumFlag == 2);
                double premium = quote.premiumVN;
                String lbl = ValueFormatter.formatByType(QuoteField.FormatEstPremium, premium, Integer.MIN_VALUE);
                String star = "";
                if (!Double.isNaN(premium) && bold) {
                    star = "*";
                }
                lbl = String.format(Locale.US, "%s%s", lbl, star);
                postMessageFull(views.premiumView, lbl, defStyle, premium, false);
                break;
            }
            case 336:
                // The open-interest percent change serves as both the text and the style value.
                postMessageFull(views.pctOmvView, ValueFormatter.formatByType(QuoteField.PctChg, quote.openInterestPctChg, Integer.MIN_VALUE), CellStyle.UpDownNoChg, quote.openInterestPctChg, false);
                break;
            case 377: {
                // The index type cell is an ImageView, so it gets a styled action rather than
                // text.
                postAction(views.indexTypeView, CellStyle.IndexType, quote.indexType);
                break;
            }
            case 384: {
                final String label = ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.afeFundFlow, Integer.MIN_VALUE);
                postMessageFull(views.afeView, label, defStyle, quote.afeFundFlow, false);
                break;
            }
            case 389: { // bid/ask ratio bar
                // A NaN ratio paints both halves in the default bar color, split at 0.5. Otherwise
                // the bid and ask colors are split at the ratio, so 0.7 builds
                // SplitColorDrawable(bid, ask, 0.7f). The result is applied to the divider by a
                // ColorBarAction task with code 14.
                final View bar = divider;
                final double ratio = quote.bidRatio;
                final boolean nan = Double.isNaN(ratio);
                final int bgBid = MarketUtils.getThemeColor(
                    nan? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_BID);
                final int bgAsk = MarketUtils.getThemeColor(
                    nan? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_ASK);
                SplitColorDrawable sd = new SplitColorDrawable(bgBid, bgAsk, (float) (nan? 0.5 : ratio));
                MarketUtils.runOnActivity(new ColorBarAction(this, bar, sd,
                        14), activity);
                break;
            }
            case 431: {
                postAction(ceFlView, CellStyle.CE_FL, quote.flagCeilingFloor);
                break;
            }
            default:
                break;
        }
    }

    public final void updateChange(Quote2 quote) {
        if (quote == null) return;
        final String symbol = quote.code;
        final boolean idx = MarketUtils.isIndexSymbol(symbol);
        final boolean fund = MarketUtils.isFund(symbol);
        boolean projected = false;
        final short recType = quote.recType;
        // during the opening and closing auctions the projected price stands in for the nominal
        if ((recType >= 0) && (recType == 8)) {
            if (market != null && (market.revision == 4 || market.revision == 5)) {
                if (!Double.isNaN(quote.projectedPrice)) {
                    projected = true;
                }
            }
        }
        // nominal is boxed as a Double, so it is unboxed for the NaN and sign checks below.
        final Double nominal = projected? quote.projectedPrice : quote.nominal;
        final String label = ValueFormatter.formatByType((idx || fund)? QuoteField.FormatIndexNominal : QuoteField.TablePrice, nominal, Integer.MIN_VALUE);
        String star = "";
        // The star is added only for a projected price above zero; a projected value of 0 shows
        // without one.
        if (!Double.isNaN(nominal) && nominal > 0 && projected) {
            star = "*";
        }
        final String lbl = String.format(Locale.US, "%s%s", label, star);
        final String netChgText = ValueFormatter.formatByType((idx || fund)? QuoteField.IndexNChg : QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
        final String pctChgText = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
        CellStyle sd = CellStyle.StyleUpDown;
        // The heatmap cell is styled from the percent change with StyleHeatmap10, separately from
        // the text cells.
        postAction(heatmapView, CellStyle.StyleHeatmap10, quote.pctChg);
        CaldaLioViews views = this.views;
        sd = CellStyle.StyleVal;
        // The price cell is styled from netChg with StyleVal and gets the live updating flag. The
        // net and percent change cells both take netChg, not pctChg, as their style value and
        // always get false.
        postMessageFull(views.priceView, lbl, sd, quote.netChg, updating);
        sd = CellStyle.StyleUpDown;
        postMessageFull(views.changeView, netChgText, sd, quote.netChg, false);
        postMessageFull(views.pctChangeView, pctChgText, sd, quote.netChg, false);
    }

    @Override
    public final void onChange(ListenerRegistry dataBinder, AppSettingKey key) {
        if ((dataBinder instanceof Quote2)) {
            final Quote2 qo = (Quote2) dataBinder;
            // Events from any quote other than the one currently bound are ignored.
            if (qo.equals(quote)) {
                updateField(key, qo);
            }
        } else if ((dataBinder instanceof Venue)) {
            final Venue mi = (Venue) dataBinder;
            // a market status change refreshes the nominal price
            if ((quote != null) && (quote.exchange == mi.defaultCode)
                && (key == AppSettingKey.MktStatus)) {
                // A venue event counts only when it is a MktStatus change for the bound quote's
                // exchange; it re-renders the Nominal key, which can switch the price between
                // nominal and projected in updateChange.
                updateField(AppSettingKey.Nominal, quote);
            }
        }
    }

}
