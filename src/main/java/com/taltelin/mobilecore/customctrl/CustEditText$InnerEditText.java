package com.taltelin.mobilecore.customctrl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.base2.EditTextUpdater;
import app.base2.EditInputType;
import app.base2.DirtyTextWatcher;
import app.base2.InnerKeyListener;
import app.base2.InnerActionModeCallback;
import app.base2.InnerInputConnection;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import app.text.StringUtils;

/**
 * Inner input of CustEditText. Every edit, whether typed, pasted or set, passes through applyInput
 * for validation and then formatText for comma grouping. Settings are read through
 * updater.editText and fall back to defaults while the updater is not yet attached.
 */
public class CustEditText$InnerEditText extends EditText {

    //region Constants
    public static final int DEFAULT_FLAGS = 0;
    //endregion

    public final Context context;

    //region Constructors
    public CustEditText$InnerEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;

        this.addTextChangedListener(
            new DirtyTextWatcher(
                this
            )
        );

        this.setOnKeyListener(
            new InnerKeyListener(
                this
            )
        );

        this.setCustomSelectionActionModeCallback(
            new InnerActionModeCallback(
                this
            )
        );
    }
    //endregion

    //region Fields & Properties
    public EditTextUpdater updater = null;
    public InnerInputConnection inputConnection = null;
    public ActionMode actionMode = null;
    public boolean pendingChange = false;
    public boolean pendingKey = false;
    public String lastText = "";

    private EditInputType getEditMode() {
        EditInputType editMode = EditInputType.Normal;

        if (this.updater != null) {
            editMode = this.updater.editText.editMode;
        }

        return editMode;
    }

    private ArrayList getExceptionList() {
        ArrayList exceptionList = null;

        if (this.updater != null) {
            exceptionList = this.updater.editText.exceptionList;
        }

        return exceptionList;
    }

    private int getInputTypes() {
        int inpTypes = 0;

        if (this.updater != null) {
            inpTypes = this.updater.editText.inputType;
        }

        return inpTypes;
    }

    private int getMaxChar() {
        int maxChar = Integer.MIN_VALUE;

        if (this.updater != null) {
            maxChar = this.updater.editText.maxChar;
        }

        return maxChar;
    }

    private boolean getShowComma() {
        boolean showComma = false;

        if (this.updater != null) {
            showComma = this.updater.editText.showComma;
        }

        return showComma;
    }

    public final boolean isCommaFormatted() {
        boolean conditions = false;
        if (this.getShowComma()) {
            EditInputType editMode = this.getEditMode();
            // Commas are used only for the numeric modes and only when showComma is on.
            if (editMode == EditInputType.NumberOnly || editMode == EditInputType.NumberWithDot || editMode == EditInputType.NumberWithDotAs000) {
                conditions = true;
            }
        }
        return conditions;
    }

    /**
     * Deletes the selection, or the given amounts of characters around a collapsed caret.
     * @param editText the input that owns the editable.
     * @param editable the editable to modify.
     * @param beforeLength the amount of characters to delete before the caret.
     * @param afterLength the amount of characters to delete after the caret.
     * @return true if any text was deleted.
     */
    public static boolean deleteSurroundingText(CustEditText$InnerEditText editText, Editable editable, int beforeLength, int afterLength) {
        boolean deleted = false;
        if (editable != null && editable.length() != 0) {
            // Commas are stripped before deleting so the index arithmetic works on raw digits. The
            // result is re-reported to the updater afterwards.
            editText.stripCommas(editable);

            int length = editable.length();
            int startCommas = countGroupsToCaret(editable, false);
            int endCommas = countGroupsToCaret(editable, true);

            // Caret bounds without the commas that were just stripped.
            int start = Selection.getSelectionStart(editable) - (!editText.isCommaFormatted() ? 0 : startCommas);
            int end = Selection.getSelectionEnd(editable) - (!editText.isCommaFormatted() ? 0 : endCommas);
            boolean collapsed = start == end;

            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }

            // Deleting back from "0." removes the whole text.
            int before = length == 2 && editable.toString().equals("0.") && beforeLength == 1 ? 2 : beforeLength;

            int deleteStart = start - (collapsed ? before : 0);
            if (deleteStart < 0) {
                deleteStart = 0;
            }

            int deleteEnd = end + (collapsed ? afterLength : 0);
            if (deleteEnd > length) {
                deleteEnd = length;
            }

            if (deleteStart != deleteEnd) {
                editable.delete(deleteStart, deleteEnd);
                deleted = true;
            }

            // The caret collapses at the deletion start, even when nothing was deleted.
            Selection.setSelection(editable, deleteStart, deleteStart);

            if (editText.updater != null) {
                editText.updater.updateText(
                        editText,
                        editable.toString()
                );
            }
        }
        return deleted;
    }

    /**
     * Counts the commas the formatted text will have before the caret.
     * @param builder the editable holding the caret.
     * @param str the formatted text.
     * @param end true to query to the caret's ending position, false to query the caret's starting position.
     * @return the amount of commas before the caret.
     */
    public static int countCommasBeforeCaret(Editable builder, String str, boolean end) {
        // Walks the comma-separated groups of str, counting a comma for each group boundary that
        // falls before the caret offset. For example, with str "1,234" and caret 3 (len 3), the
        // groups 1 and 234 give rem values 1 and 4. Only 1 is less than 3, so the result is 1.
        int amount = 0;
        if(builder!=null && str!=null) {
            int len = builder.subSequence(0, end ? Selection.getSelectionEnd(builder) : Selection.getSelectionStart(builder)).toString().length();

            String[] arr = str.split(",");
            int rem = 0;
            for (int i = 0; i < arr.length; ++i) {
                rem += arr[i].length();

                if (rem < len) {
                    amount++;
                }
            }
        }
        return amount;
    }

    /**
     * Counts the commas before the caret.
     * @param builder the editable to query.
     * @param end true to query to the caret's ending position, false to query the caret's starting position.
     * @return the amount of commas before the caret.
     */
    public static int countGroupsToCaret(Editable builder, boolean end) {
        if(builder==null) return 0;

        int start = end ? Selection.getSelectionEnd(builder) : Selection.getSelectionStart(builder);
        if(start<0) start = 0;
        String sub = builder.subSequence(0, start).toString();
        // For example, "1,234" up to the caret gives 2 - 1 = 1. A sub that ends in a comma is not
        // reduced, because split drops the trailing empty group.
        return sub.split(",").length - (sub.endsWith(",") ? 0 : 1);
    }

    /**
     * Substitutes the contents of an editable with a new sequence of text whilst maintaining the caret position throughout the operation.
     * @param builder the editable to query.
     * @param update the sequence to place inside the editable.
     */
    public static void replaceKeepingSelection(Editable builder, String update) {
        if(builder!=null && update!=null) {
            int start;
            int end;
            String initial = builder.toString();

            // Bake comma corrections into the selection position.
            if(initial.contains(",")) {
                start = -countGroupsToCaret(builder, false);
                end = -countGroupsToCaret(builder, true);
            } else {
                start = countCommasBeforeCaret(builder, update, false);
                end = countCommasBeforeCaret(builder, update, true);
            }

            // Stash caret bounds.
            start += Selection.getSelectionStart(builder);
            end += Selection.getSelectionEnd(builder);

            // Update text content atomically.
            int len = update.length();

            if(start>end) {
                int temp = start;
                start = end;
                end = temp;
            }

            // Both bounds are clamped to the new length so setSelection cannot go out of range.
            if(start<0) start = 0;
            else if(start>len) start = len;

            if(end<0) end = 0;
            else if(end>len) end = len;

            builder.replace(0, builder.length(), update);

            // Restore caret bounds.
            Selection.setSelection(builder, start, end);
        }
    }

    /**
     * Strips out the existing commas from the current text. This should be called before processing the text.
     * @param builder the editable to query.
     */
    public final void stripCommas(Editable builder) {
        if(builder == null) {
            return;
        }

        if(this.isCommaFormatted() && builder.length()>0) {
            String[] segments = builder.toString().split(",");
            String text = "";

            for (String segment : segments) {
                text += segment;
            }

            // Re-position caret.
            replaceKeepingSelection(builder, text);
        }
    }

    /**
     * Formats the text in the input and reports changed text to the updater.
     * @param builder the editable to query.
     */
    public final void formatText(Editable builder) {
        if(builder!=null) {
            boolean hasDecimal = false;
            String formatted;
            // Always starts from the comma-free text. This makes formatting idempotent when it
            // runs repeatedly from the watcher.
            this.stripCommas(builder);

            if(this.isCommaFormatted() && builder.length()>0) {
                formatted = builder.toString();
                hasDecimal = formatted.contains(".");

                String[] segments = formatted.split("\\.");
                if (segments.length > 0) {
                    try {
                        // Only the integer part is grouped. The fraction is appended unformatted,
                        // so trailing zeros like "1.50" survive. An empty integer part, such as in
                        // ".5", throws and leaves the text ungrouped.
                        double value = Double.parseDouble(segments[0]);

                        DecimalFormatSymbols otherSymbols=new DecimalFormatSymbols();
                        otherSymbols.setDecimalSeparator('.');
                        otherSymbols.setGroupingSeparator(',');

                        DecimalFormat formatter = new DecimalFormat();
                        formatter.setCurrency(Currency.getInstance(Locale.US));
                        formatter.setDecimalFormatSymbols(otherSymbols);
                        // DOWN rounding together with the "#,##0" pattern keeps 1234 as "1,234"
                        // and never rounds the integer part up.
                        formatter.setRoundingMode(RoundingMode.DOWN);

                        String format = StringUtils.isEmpty("#,##0") ? "0.#" : "#,##0";
                        formatter.applyPattern(format);

                        formatted = formatter.format(value);
                    } catch (NumberFormatException ignored){}
                }

                if (hasDecimal) {
                    formatted += ".";
                }

                if (segments.length > 1) {
                    formatted += segments[1];
                }

                // Re-position caret.
                replaceKeepingSelection(builder, formatted);
            }
        }

        // The updater is notified only when the text actually changes, which prevents repeat
        // notifications from recursive formatting.
        if (builder != null && !builder.toString().equals(this.lastText)) {
            this.lastText = builder.toString();
            if (this.updater != null) {
                this.updater.updateText(
                        this,
                        builder.toString()
                );
            }
        }
    }

    public final boolean matchesException(String str) {
        if(StringUtils.isEmpty(str)) return false;

        boolean match = false;
        ArrayList exceptionList = this.getExceptionList();

        if (exceptionList!=null && exceptionList.size() > 0) {
            for (Object item : exceptionList) {
                String word = (String) item;
                // This is a case-insensitive prefix test: input "ma" matches an exception word
                // such as "Market".
                if (word!=null && word.toLowerCase().startsWith(str.toLowerCase())) {
                    match = true;
                    break;
                }
            }
        }

        return match;
    }
    //endregion

    //region Methods
    public CustEditText getCustEditText() {
        return this.updater != null ?
                this.updater.editText.owner :
                null;
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        // The clipboard is read for every menu item, but only paste uses it.
        CharSequence text = this.getTextFromClipboard();

        switch(id){
            case android.R.id.paste:
                this.applyInput(
                        this.getEditableText(),
                        text,
                        1,
                        false
                );
                break;

            default:
                // In this case, we defer to the base method.
                super.onTextContextMenuItem(id);
                break;

        }
        // The return is always true, even when the paste was rejected, and formatting always runs.
        this.formatText(this.getEditableText());
        return true;
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        // A false result stops the soft keyboard from attaching while disabled, when the keyboard
        // is turned off, or before wiring.
        return (this.updater != null) && this.updater.editText.enabled && this.updater.editText.enableKeyboard;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if(this.updater!=null) {
            CustEditText owner = this.updater.editText.owner;
            if (keyCode >= 0) {
                switch (keyCode) {
                    default:
                        break;

                    case KeyEvent.KEYCODE_BACK:
                        InputMethodManager imm = owner.context != null ?
                                (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE) :
                                null;

                        if (imm != null && imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(
                                    this.getWindowToken(),
                                    0
                            );

                            this.clearFocus();
                        }
                        // Back is always consumed once wired, so it never leaves the screen while
                        // this field handles it. It only hides the keyboard and drops focus when
                        // the keyboard is up.
                        consumed = true;
                        break;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event) | consumed;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from covering the field with its full-screen
        // editor in landscape.
        outAttrs.imeOptions = this.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = this.getInputType();
        InnerInputConnection connection = new InnerInputConnection(
                this,
                this
        );
        // Kept so applyInput can restore a composing region on the current connection.
        this.inputConnection = connection;
        return connection;
    }

    private CharSequence getTextFromClipboard() {
        ClipboardManager clipboard = this.context != null ?
                (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE) :
                null;
        CharSequence text = "";

        if(clipboard!=null) {
            ClipData clip = clipboard.getPrimaryClip();

            if(clip!=null && clip.getItemCount()>0) {
                ClipData.Item item = clip.getItemAt(0);

                if(item!=null) {
                    text = item.getText();
                }
            }
        }

        return text;
    }

    @Override
    public final boolean performLongClick() {
        this.requestFocus();
        return super.performLongClick();
    }

    /**
     * Merges text into the comma-free content at the composing span, or at the selection when
     * there is none. The merge is validated against the edit mode and maxChar. The editable
     * changes only when everything passes, and the method returns false otherwise. Mode cases go
     * by EditInputType ordinal.
     */
    public final boolean applyInput(Editable editable, CharSequence text, int advance, boolean keepComposing) {
        boolean success = false;
        Editable builder = editable;
        if(text != null) {
            int updatedLen = text.length();

            EditInputType type = this.getEditMode();
            this.stripCommas(builder);

            StringBuilder editBuilder = new StringBuilder(builder);
            int editBuilderLength = editBuilder.length();

            int selectionStart = BaseInputConnection.getComposingSpanStart(editable);
            int selectionEnd = BaseInputConnection.getComposingSpanEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1) {
                // Clear all composing spans.
                BaseInputConnection.removeComposingSpans(builder);
            } else {
                // Since there are no composing spans, use the selection.
                selectionStart = Selection.getSelectionStart(builder);
                selectionEnd = Selection.getSelectionEnd(builder);
            }

            // Clamping the bounds keeps StringBuilder.replace and insert from throwing on stale
            // span positions.
            if(selectionStart < 0) {
                selectionStart = 0;
            } else if(selectionStart > editBuilderLength) {
                selectionStart = editBuilderLength;
            }

            if(selectionEnd < 0) {
                selectionEnd = 0;
            } else if(selectionEnd > editBuilderLength) {
                selectionEnd = editBuilderLength;
            }

            if(selectionStart > selectionEnd) {
                selectionStart = selectionEnd;
            }

            // Adjust inputs.
            if(type == EditInputType.NumberWithDotAs000 && text.toString().equals(".")) {
                // In this mode the dot key inserts three zeros, so typing 5 then "." gives "5000".
                text = "000";
                updatedLen = 3;
            }

            // Merge the inputs.
            if(selectionStart != selectionEnd) {
                editBuilder.replace(selectionStart, selectionEnd, text.toString());
            } else {
                editBuilder.insert(selectionStart, text);
            }

            // Prevent a bare decimal point.
            if(type == EditInputType.NumberWithDot) {
                String merged = editBuilder.toString();

                // For example, "." becomes "0." and ".5" becomes "0.5". updatedLen 2 moves the
                // caret past the inserted "0." pair.
                if (merged.equals("0") || merged.equals(".")) {
                    editBuilder.replace(0, editBuilder.length(), "0.");
                    updatedLen = 2;
                } else if (merged.indexOf('.') == merged.lastIndexOf('.')) {
                    boolean like = merged.startsWith(".");

                    if (like) {
                        editBuilder.insert(0, "0");
                        updatedLen = 2;
                    }
                }
            }

            String newText = editBuilder.toString();
            int nMaxChar = this.getMaxChar();

            if(newText != null) {
                // Process the input against a rule.
                Boolean startsWithZero = newText.startsWith("0");
                Boolean startsWithZeroDecimal = newText.startsWith("0.");

                if (newText.length() > 0) {
                    boolean inputIsValid = true;
                    switch (this.getEditMode().ordinal()) {
                        default:
                            break;

                        // Number with a single decimal point.
                        case 1:
                            // In this case the pattern requires at least one leading digit. A
                            // leading zero is allowed only as "0." followed by decimals, so "05"
                            // is rejected.
                            if (StringUtils.isEmpty(newText) || newText.matches("^\\d+\\.?\\d*$")) {
                                if (newText.indexOf('.') != -1) {
                                    inputIsValid = newText.indexOf('.') == newText.lastIndexOf('.')
                                            && (startsWithZeroDecimal || !startsWithZero);
                                } else {
                                    inputIsValid = !startsWithZero;
                                }
                            } else {
                                // Non-numeric input is accepted only when it is a prefix of an
                                // exception word.
                                inputIsValid = this.matchesException(
                                        newText
                                );
                            }
                            break;

                        // Digits only.
                        case 2:
                        case 4:
                            // The digits-only pattern already excludes dots, so a leading zero is
                            // the only remaining rejection. The empty case is unreachable here
                            // because of the length check.
                            if (StringUtils.isEmpty(newText) || newText.matches("^[0-9]*$")) {
                                if (newText.indexOf('.') == -1) {
                                    inputIsValid = !startsWithZero;
                                } else {
                                    inputIsValid = false;
                                }
                            } else {
                                inputIsValid = this.matchesException(
                                        newText
                                );
                            }
                            break;
                    }

                    if (!inputIsValid) {
                        return false;
                    }
                }

                // Check the total length.
                boolean tooLong = (nMaxChar > 0) && (newText.length() > nMaxChar);

                if (!tooLong) {
                    // Modify the text.
                    builder.replace(0, builder.length(), newText);

                    // When advance is 0, the caret stays at the insertion point.
                    int caret = selectionStart + (advance > 0 ? updatedLen : 0);
                    caret = caret >= 0 ? (caret > builder.length() ? builder.length() : caret) : 0;

                    // Synchronize the new caret.
                    Selection.setSelection(
                            builder,
                            caret,
                            caret
                    );

                    // Re-marks the inserted text as composing so the IME can keep editing it.
                    if (keepComposing && this.inputConnection != null) {
                        this.inputConnection.setComposingRegion(
                                selectionStart,
                                (selectionStart + text.length())
                        );
                    }

                    // All is good.
                    success = true;
                }
            }
        }
        return success;
    }

    public final void setMaxChar(int nNewMaxChar) {
        // Call to run textwatcher.
        Editable text = this.getEditableText();
        // Re-sets the current text so applyInput re-checks it against the new limit. The argument
        // itself is not stored; getMaxChar reads it from the owner.
        this.setText(text);
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        Editable builder = this.getEditableText();
        if(builder != null && text != null) {
            // Marking the existing text as composing makes applyInput replace it instead of
            // inserting at the caret. An empty buffer simply receives the text.
            if (builder.length() > 0) {
                BaseInputConnection.setComposingSpans(builder);
            }

            this.applyInput(
                    builder,
                    text,
                    1,
                    false
            );

            this.formatText(builder);
        }

        // To trigger update.
        super.setText(builder!=null ? builder : text, BufferType.EDITABLE);
    }

    @Override
    public void setInputType(int nNewType) {
        // The requested type is overridden by edit mode ordinal: 8194 is number with decimal, 2 is
        // plain number, and 129 is text password. The default case adds 0x80001, text with no
        // suggestions, unless the number class bit is set.
        switch(this.getEditMode().ordinal()){
            default:
                // Plain text unless a number class was requested.
                if((nNewType & 2) != 2) {
                    nNewType |= 0x80001;
                }
                break;

            case 1:
            case 4:
                nNewType = 8194;
                break;

            case 2:
                nNewType = 2;
                break;

            case 3:
                nNewType = 129;
                break;
        }

        super.setInputType(nNewType);
    }
    //endregion
}
