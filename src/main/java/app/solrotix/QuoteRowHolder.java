/*
 * Controls one data row of the quote table and shows up to three Quote2 objects side by side: a
 * symbol quote in the left column and two detail quotes in the middle and right columns.
 * createCell records the row's TextViews in a NumPadViews holder by each cell's key, and cells
 * whose key appears in every column fill a three-slot group in left, middle, right order.
 * setSymbolData and setDetailData swap the quotes being listened to, registering this holder for
 * topFields or detailFields. onChange then routes each field change to the bind method of the
 * column that holds that quote. updateContent redraws every field of all three columns and uses
 * empty quotes for missing ones.
 */
package app.solrotix;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.login.NumPadViews;
import app.model3.Quote2;
import app.table.TableCell;
import app.table.TableRow;
import app.table.TableRowController;
import app.locale.LocalizedText;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

/**
 * Implements ChangeListener so that a registered Quote2 can push single-field updates through
 * onChange.
 */
public final class QuoteRowHolder extends TableRowController implements ChangeListener {

    /**
     * Holds the TextViews recorded in createCell; bindModel clears the slot-filled ones when the
     * model changes.
     */
    public final NumPadViews views = new NumPadViews(0);
    /**
     * symbolFilter, middleFilter and rightFilter are the quotes this holder is registered with;
     * each is unregistered before it is replaced.
     */
    public Quote2 symbolFilter;
    public Quote2 middleFilter;
    public Quote2 rightFilter;
    /**
     * topFields lists the keys the left column listens to, and detailFields lists those for the
     * middle and right columns; rebuildFields rebuilds both lists.
     */
    public final ArrayList topFields = new ArrayList();
    public final ArrayList detailFields = new ArrayList();
    /**
     * Holds the row's localized title, copied in by QuoteListAdapter.getChildView and shown in
     * titleView by updateLanguage.
     */
    public final LocalizedText colorHelper;
    public Language language;

    @Override
    public final View createCell(int paramInt, TableCell paramTableCell) {
        // The base class creates the view. This switch files it into views by the ordinal of the
        // cell's align key and changes it only for bracket cells (their text) and for the title
        // (its line settings).
        View localView = super.createCell(paramInt, paramTableCell);
        switch (paramTableCell.align.ordinal()) {
            case 0x0: {
                // 括号单元格直接显示其文本
                if (!paramTableCell.text.equals("(") && !paramTableCell.text.equals(")")) break;
                TextView localTextView0 = (TextView) localView;
                if (localTextView0 == null) break;
                localTextView0.setText(paramTableCell.text);
                break;
            }
            case 0xBF: {
                // 依次填入左/中/右三列
                TextView localTextView1 = (TextView) localView;
                // Three cells share this key, one per column, and slots are filled in order: the
                // first becomes the left view, the second the middle, the third the right. Any
                // further cell is ignored until bindModel clears the slots.
                NumPadViews views = this.views;
                if (views.rootLayout == null) {
                    views.rootLayout = localTextView1;
                } else if (views.leftButton == null) {
                    views.leftButton = localTextView1;
                } else if (views.okLabel == null) {
                    views.okLabel = localTextView1;
                }
                break;
            }
            case 0xF6: {
                NumPadViews views = this.views;
                // Single-slot keys simply overwrite their slot, so the latest cell created wins;
                // only bindLeftColumn reads these views.
                views.modeButtonA = (TextView) localView;
                break;
            }
            case 0xFA: {
                NumPadViews views = this.views;
                views.modeButtonB = (TextView) localView;
                break;
            }
            case 0x101:
            case 0x12C:
            case 0x155:
            case 0x156: {
                TextView localTextView2 = (TextView) localView;
                // Four keys share one three-slot group: hintView feeds the left column,
                // rightButton the middle and valueLabel the right, filled in creation order.
                NumPadViews views = this.views;
                if (views.hintView == null) {
                    views.hintView = localTextView2;
                } else if (views.rightButton == null) {
                    views.rightButton = localTextView2;
                } else if (views.valueLabel == null) {
                    views.valueLabel = localTextView2;
                }
                break;
            }
            case 0x12D: {
                TextView localTextView3 = (TextView) localView;
                NumPadViews views = this.views;
                // The same in-order filling gives the second value views: inputField for the left
                // column, enterButton for the middle and backspaceButton for the right.
                if (views.inputField == null) {
                    views.inputField = localTextView3;
                } else if (views.enterButton == null) {
                    views.enterButton = localTextView3;
                } else if (views.backspaceButton == null) {
                    views.backspaceButton = localTextView3;
                }
                break;
            }
            case 0x12E: {
                NumPadViews views = this.views;
                views.modeButtonC = (TextView) localView;
                break;
            }
            case 0x12F: {
                NumPadViews views = this.views;
                views.confirmButton = (TextView) localView;
                break;
            }
            case 0x130: {
                NumPadViews views = this.views;
                views.priceLabel = (TextView) localView;
                break;
            }
            case 0x131: {
                NumPadViews views = this.views;
                views.qtyLabel = (TextView) localView;
                break;
            }
            case 0x13B: {
                NumPadViews views = this.views;
                views.clearButton = (TextView) localView;
                break;
            }
            case 0x287: {
                TextView localTextView4 = (TextView) localView;
                NumPadViews views = this.views;
                views.titleView = localTextView4;
                if (localTextView4 != null) {
                    // Lets the title wrap to two lines and ellipsizes it at the end beyond that.
                    localTextView4.setMaxLines(2);
                    ((TextView) views.titleView).setSingleLine(false);
                    ((TextView) views.titleView).setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            }
            default:
                break;
        }

        return localView;
    }

    @Override
    public final void finalize() throws Throwable {
        // Drops the registration with the symbol quote before the base finalizer runs.
        setSymbolData(null, false);
        super.finalize();
    }

    @Override
    public final void bindModel(int groupPos, int childPos, TableRow model) {
        // Slot-filled views are cleared only when a different model arrives, so cells created
        // afterwards fill them from the first slot again; single-slot views are kept because a new
        // cell simply overwrites them.
        if (model != this.model) {
            NumPadViews views = this.views;
            views.rootLayout = null;
            views.leftButton = null;
            views.okLabel = null;
            views.hintView = null;
            views.rightButton = null;
            views.valueLabel = null;
            views.inputField = null;
            views.enterButton = null;
            views.backspaceButton = null;
        }
        super.bindModel(groupPos, childPos, model);
    }

    @Override
    public final void updateContent() {
        updating = false;

        Quote2 localQuote21 = symbolFilter;
        // A missing quote is replaced by an empty Quote2, so each field is still written and
        // replaces what the column showed for the previous quote.
        if (localQuote21 == null) {
            localQuote21 = new Quote2("");
        }

        for (AppSettingKey field : (ArrayList<AppSettingKey>) topFields) {
            bindLeftColumn(field, localQuote21);
        }

        Quote2 localQuote22 = middleFilter;
        if (localQuote22 == null) {
            localQuote22 = new Quote2("");
        }

        // The middle and right columns iterate the same detailFields list, so both show the same
        // set of keys.
        for (AppSettingKey field : (ArrayList<AppSettingKey>) detailFields) {
            bindMiddleColumn(field, localQuote22);
        }

        Quote2 localQuote23 = rightFilter;
        if (localQuote23 == null) {
            localQuote23 = new Quote2("");
        }

        for (AppSettingKey field : (ArrayList<AppSettingKey>) detailFields) {
            bindRightColumn(field, localQuote23);
        }

        updating = true;
    }

    /**
     * 语言切换回调 —— 由 {@link QuoteListAdapter#getChildView} 调用。
     * 更新 {@link #language} 引用并重绘标题。
     */
    @Override
    public final void onDataBound(Language lang) {
        // The language is stored first because updateLanguage reads it to pick the title text.
        language = lang;
        updateLanguage();
    }

    /**
     * 颜色主题变更回调 —— 由 {@link QuoteListAdapter#getChildView} 调用。
     * 先调用父类应用行颜色，再从 Quote2 重新绑定数据以刷新颜色。
     */
    @Override
    public final void applyRowColors(CardColor theme) {
        super.applyRowColors(theme);
        // A full updateContent follows the base theme change, so every column value is written
        // again under the new theme.
        updating = true;
        updateContent();
    }

    public final void bindLeftColumn(AppSettingKey key, Quote2 quote) {
        NumPadViews views = this.views;
        // Returns early for a null quote or a None key; keys that reach the switch without a case
        // fall to the default branch and are ignored.
        if (views == null || quote == null || key == AppSettingKey.None) {
            return;
        }

        // Cases match the key ordinal, the same numbers createCell switches on, so each case
        // writes into the view createCell stored for that key.
        switch (key.ordinal()) {
            case 0xBF: {
                TextView tv = (TextView) views.rootLayout;
                postMessage(tv, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote.code));
                break;
            }
            case 0xF6: {
                TextView tv = (TextView) views.modeButtonA;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.TablePrice, quote.high1M, Integer.MIN_VALUE));
                break;
            }
            case 0xFA: {
                TextView tv = (TextView) views.modeButtonB;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.TablePrice, quote.low1M, Integer.MIN_VALUE));
                break;
            }
            case 0x101: {
                // Keys that share the hint slot are written only if the current model has a cell
                // with that key, so a key absent from the row cannot overwrite the value of the
                // one that is present.
                if (hasField(key)) {
                    TextView tv = (TextView) views.hintView;
                    postMessageWithType(tv, ValueFormatter.formatByType(QuoteField.VolReview, quote.volReview, Integer.MIN_VALUE), CellStyle.StyleVal);
                }
                break;
            }
            case 0x13B: {
                TextView tv = (TextView) views.clearButton;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.FormatPBook, quote.pBook, Integer.MIN_VALUE));
                break;
            }
            case 0x155: {
                if (hasField(key)) {
                    TextView tv = (TextView) views.hintView;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF5D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF5D, false);
                }
                break;
            }
            case 0x156: {
                if (hasField(key)) {
                    TextView tv = (TextView) views.hintView;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF10D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF10D, false);
                }
                break;
            }
            case 0x12C:
            case 0x12D: {
                if (hasField(key)) {
                    TextView tv = (TextView) views.hintView;
                    // This case fills two views: the first slot gets the rsi14 text and the second
                    // slot the rsiGL text, and both pass quote.rsiGL as the value that goes with
                    // CellStyle.StyleUpDown.
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatRSI14, quote.rsi14, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                    tv = views.inputField;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.RSIGL, quote.rsiGL, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                }
                break;
            }
            case 0x12E: {
                TextView tv = (TextView) views.modeButtonC;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.FormatPE, quote.pe, Integer.MIN_VALUE));
                break;
            }
            case 0x12F: {
                TextView tv = views.confirmButton;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.FormatYield, quote.yield, Integer.MIN_VALUE));
                break;
            }
            case 0x130: {
                TextView tv = views.priceLabel;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.FormatEPS, quote.eps, Integer.MIN_VALUE));
                break;
            }
            case 0x131: {
                TextView tv = views.qtyLabel;
                postMessage(tv, ValueFormatter.formatByType(QuoteField.FormatDPS, quote.dps, Integer.MIN_VALUE));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mirrors bindLeftColumn for the middle column but handles only the keys that have three-slot
     * groups; single-slot keys fall through and are ignored.
     */
    public final void bindMiddleColumn(AppSettingKey key, Quote2 quote) {
        NumPadViews views = this.views;
        if (views == null || quote == null || key == AppSettingKey.None) {
            return;
        }

        switch (key.ordinal()) {
            case 0xBF: {
                TextView tv = views.leftButton;
                postMessage(tv, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote.code));
                break;
            }
            case 0x101: {
                if (hasField(key)) {
                    TextView tv = views.rightButton;
                    postMessageWithType(tv, ValueFormatter.formatByType(QuoteField.VolReview, quote.volReview, Integer.MIN_VALUE), CellStyle.StyleVal);
                }
                break;
            }
            case 0x12C:
            case 0x12D: {
                if (hasField(key)) {
                    TextView tv = views.rightButton;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatRSI14, quote.rsi14, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                    tv = views.enterButton;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.RSIGL, quote.rsiGL, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                }
                break;
            }
            case 0x155: {
                if (hasField(key)) {
                    TextView tv = views.rightButton;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF5D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF5D, false);
                }
                break;
            }
            case 0x156: {
                if (hasField(key)) {
                    TextView tv = views.rightButton;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF10D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF10D, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same as bindMiddleColumn, but it writes into the third slot of each group.
     */
    public final void bindRightColumn(AppSettingKey key, Quote2 quote) {
        NumPadViews views = this.views;
        if (views == null || quote == null || key == AppSettingKey.None) {
            return;
        }

        switch (key.ordinal()) {
            case 0xBF: {
                TextView tv = (TextView) views.okLabel;
                postMessage(tv, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote.code));
                break;
            }
            case 0x101: {
                if (hasField(key)) {
                    TextView tv = views.valueLabel;
                    postMessageWithType(tv, ValueFormatter.formatByType(QuoteField.VolReview, quote.volReview, Integer.MIN_VALUE), CellStyle.StyleVal);
                }
                break;
            }
            case 0x12C:
            case 0x12D: {
                if (hasField(key)) {
                    TextView tv = views.valueLabel;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatRSI14, quote.rsi14, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                    tv = (TextView) views.backspaceButton;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.RSIGL, quote.rsiGL, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.rsiGL, false);
                }
                break;
            }
            case 0x155: {
                if (hasField(key)) {
                    TextView tv = views.valueLabel;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF5D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF5D, false);
                }
                break;
            }
            case 0x156: {
                if (hasField(key)) {
                    TextView tv = views.valueLabel;
                    postMessageFull(tv, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.cumFF10D, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.cumFF10D, false);
                }
                break;
            }
            default:
                break;
        }
    }

    public final void updateLanguage() {
        NumPadViews views = this.views;
        if (views == null) {
            return;
        }
        // titleView is recorded by createCell; the text comes from colorHelper in the stored
        // language, with Language.English as the second argument.
        TextView tv = (TextView) views.titleView;
        String text = colorHelper.getText(language, Language.English);
        postMessage(tv, text);
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // Only Quote2 sources are handled. The source is matched by equals against the three held
        // quotes in order, and the first match picks the column, so a quote held in both the
        // middle and right slots updates only the middle column.
        if (source instanceof Quote2) {
            Quote2 q = (Quote2) source;
            if (q.equals(symbolFilter)) {
                bindLeftColumn(key, q);
            } else if (q.equals(middleFilter)) {
                bindMiddleColumn(key, q);
            } else if (q.equals(rightFilter)) {
                bindRightColumn(key, q);
            }
        }
    }

    public final boolean hasField(AppSettingKey key) {
        TableRow model;
        // Scans the model's cells for one whose align key equals the given key; with no model or a
        // None key the result is false.
        if ((model = this.model) != null && key != AppSettingKey.None) {
            int i = 0;

            while (true) {
                if (i < model.cells.size()) {
                    if (((TableCell) this.model.cells.get(i)).align.equals(key)) {
                        break;
                    }
                    ++i;
                    continue;
                }

                return false;
            }

            return true;
        }

        return false;
    }

    public final void rebuildFields() {
        // The eight fixed left-column keys come first. Each model cell key not already listed is
        // then added to both lists, so detailFields is Symbol followed by the row's extra keys in
        // cell order, with no duplicates. For example, cells with keys PE and X give topFields as
        // the eight keys plus X, and detailFields as Symbol, X.
        topFields.clear();
        topFields.add(AppSettingKey.Symbol);
        topFields.add(AppSettingKey.High1M);
        topFields.add(AppSettingKey.Low1M);
        topFields.add(AppSettingKey.PE);
        topFields.add(AppSettingKey.PBook);
        topFields.add(AppSettingKey.EPS);
        topFields.add(AppSettingKey.DPS);
        topFields.add(AppSettingKey.Yield);

        detailFields.clear();
        detailFields.add(AppSettingKey.Symbol);

        if (model != null) {
            for (Object aObj : (ArrayList<Object>) model.cells) {
                AppSettingKey key = ((TableCell) aObj).align;
                if (!topFields.contains(key)) {
                    topFields.add(key);
                    detailFields.add(key);
                }
            }
        }
    }

    /**
     * Unregisters from the old quote before adopting the new one, and passing null just clears it.
     * rebuildFields runs before registerAll so that registration uses the current model's key
     * list.
     */
    public final void setSymbolData(Quote2 quote, boolean refresh) {
        if (symbolFilter != null) {
            symbolFilter.unregisterAll(this);
            symbolFilter = null;
        }

        if (quote != null) {
            symbolFilter = quote;
            rebuildFields();
            symbolFilter.registerAll(this, (ArrayList<AppSettingKey>) topFields);
        }

        // With refresh false, as in QuoteListAdapter.bindItem, the row is only detached and not
        // redrawn.
        if (refresh) {
            updateContent();
            updateLanguage();
        }
    }

    /**
     * Both detail quotes are released even if only one changes, and the new ones register for
     * detailFields as last built by rebuildFields.
     */
    public final void setDetailData(Quote2 middle, Quote2 right, boolean refresh) {
        if (middleFilter != null) {
            middleFilter.unregisterAll(this);
            middleFilter = null;
        }

        if (rightFilter != null) {
            rightFilter.unregisterAll(this);
            rightFilter = null;
        }

        if (middle != null) {
            middleFilter = middle;
            middle.registerAll(this, (ArrayList<AppSettingKey>) detailFields);
        }

        if (right != null) {
            rightFilter = right;
            right.registerAll(this, (ArrayList<AppSettingKey>) detailFields);
        }

        if (refresh) {
            updateContent();
            updateLanguage();
        }
    }

    public QuoteRowHolder(Activity activity, ViewGroup group) {
        super(activity, group);
        language = Language.None;
        colorHelper = new LocalizedText();
        rowHeight = 55;
        // While model is still null, this leaves topFields with only the eight fixed keys and
        // detailFields with only Symbol.
        rebuildFields();
    }

}
