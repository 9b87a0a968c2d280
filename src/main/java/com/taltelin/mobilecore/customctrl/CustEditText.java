/*
 * Implements a composite input field: a RelativeLayout that inflates a left cap (an image or a
 * label), an inner EditText and a clear button, then pushes platform and custom XML attributes
 * into them through setters. InnerEditText reads the owner's edit mode, maximum length, comma
 * flag, input type and exception words back through its updater link, and falls back to defaults
 * until the constructor sets that link. Pasting and setText go through applyInput, which merges
 * and validates the new text, and then through onTextEdited, which regroups the integer digits
 * with commas and reports changed text to the updater. Touches on the container focus the inner
 * field and raise the soft keyboard, except for touches inside the clear button's bounds.
 * Highlighting swaps the container background between the recorded normal drawable and a highlight
 * drawable without overwriting the normal one.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FiveViewSlots;

import app.res.AttrIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ClickForwarder;
import app.base2.EditTextListener;
import app.base2.EditTextUpdater;
import app.base2.EditingCondition;
import app.base2.EditInputType;
import app.base2.FocusChangeForwarder;

import app.util.MarketUtils;
import androidx.core.content.ContextCompat;
import app.text.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Selection;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import app.base2.DirtyTextWatcher;
import app.base2.InnerKeyListener;
import app.base2.InnerActionModeCallback;
import app.base2.InnerInputConnection;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * Throughout the class Integer.MIN_VALUE marks a size, color, count, flag set or id as not given.
 * Most setters return early on it, so an attribute missing from XML leaves the current value in
 * place instead of applying a bogus one.
 */
public class CustEditText extends RelativeLayout
{

    //region Constants
    public static final int DEFAULT_FLAGS = 0;
    /** Placeholder state read by the click forwarder; no field is being edited. */
    public static int sState = 0;
    //endregion

    //region Fields
    public EditTextListener listener = null;
    /**
     * Slot f receives the img_left view, g lbl_left, h edit_right and i btn_clear in the
     * constructor, and j this container. Each method casts the slot back to its view type and
     * null-checks it, because findViewById returns null when the inflated layout has no view with
     * that id.
     */
    public final FiveViewSlots views;
    /**
     * The inner edit text reaches this owner through updater.editText.self, in getCustEditText and
     * onKeyPreIme.
     */
    public final CustEditText self;
    //endregion

    //region Properties
    public EditingCondition clearButtonMode = EditingCondition.Never;
    /**
     * When positive, updateTextSize draws the text at 80 percent of its size once the text reaches
     * this many characters; for example, a value of 10 with 12 characters typed shrinks a 16 dp
     * size to 12 dp.
     */
    public int charSizeToShrink = Integer.MIN_VALUE;
    /**
     * When false, focusAndShowKeyboard still focuses the field but never shows the soft keyboard,
     * and onCheckIsTextEditor returns false, so no input method attaches.
     */
    public boolean enableKeyboard = true;
    //endregion

    //region Constructors
    public CustEditText(Context context,
                        AttributeSet attributeSet) {
        super(context, attributeSet);

        views = new FiveViewSlots();
        views.j = this;
        views.f = null;
        views.g = null;
        views.h = null;
        views.i = null;
        self = this;

        this.context = context;

        // With attachToRoot set to true, the inflated views are added under this layout, which
        // lets the findViewById lookups below find them on this view.
        LayoutInflater.class.cast(
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        ).inflate(
                LayoutIds.cust_edit_text,
                this,
                true
        );

        views.f = (ImageView) findViewById(ViewIds.img_left);
        views.g = (TextView) findViewById(ViewIds.lbl_left);
        views.h = (InnerEditText) findViewById(ViewIds.edit_right);
        views.i = (CustImageButton) findViewById(ViewIds.btn_clear);

        // Attributes are parsed only when the view is inflated from XML; a view built in code with
        // a null attribute set keeps the field defaults.
        if (attributeSet != null) {

            int ATTR_ID_GRAVITY = android.R.attr.gravity;
            int ATTR_ID_IMEOPTIONS = android.R.attr.imeOptions;
            int ATTR_ID_INPUT_TYPE = android.R.attr.inputType;
            int ATTR_ID_TEXT = android.R.attr.text;
            int ATTR_ID_TEXT_COLOR = android.R.attr.textColor;
            int ATTR_ID_TEXT_SIZE = android.R.attr.textSize;
            int ATTR_ID_TEXT_STYLE = android.R.attr.textStyle;
            int ATTR_ID_TEXT_TYPEFACE = android.R.attr.typeface;
            int ATTR_ID_BACKGROUND = android.R.attr.background;
            int ATTR_ID_TEXT_CURSOR_DRAWABLE = android.R.attr.textCursorDrawable;

            int[] attrs = new int[]
            {
                ATTR_ID_GRAVITY,
                ATTR_ID_IMEOPTIONS,
                ATTR_ID_INPUT_TYPE,
                ATTR_ID_TEXT,
                ATTR_ID_TEXT_COLOR,
                ATTR_ID_TEXT_SIZE,
                ATTR_ID_TEXT_STYLE,
                ATTR_ID_TEXT_TYPEFACE,
                ATTR_ID_BACKGROUND,
                ATTR_ID_TEXT_CURSOR_DRAWABLE
            };

            // Sort ascending.
            Arrays.sort(attrs);

            // obtainStyledAttributes expects the attribute ids in ascending order, so each index
            // is looked up after the sort; the position in the sorted array is the position in the
            // returned TypedArray.
            int gravityIndex = indexOf(attrs, ATTR_ID_GRAVITY);
            int imeOptionsIndex = indexOf(attrs, ATTR_ID_IMEOPTIONS);
            int inputTypeIndex = indexOf(attrs, ATTR_ID_INPUT_TYPE);
            int textIndex = indexOf(attrs, ATTR_ID_TEXT);
            int textColorIndex = indexOf(attrs, ATTR_ID_TEXT_COLOR);
            int textSizeIndex = indexOf(attrs, ATTR_ID_TEXT_SIZE);
            int textStyleIndex = indexOf(attrs, ATTR_ID_TEXT_STYLE);
            int typefaceIndex = indexOf(attrs, ATTR_ID_TEXT_TYPEFACE);
            int backgroundIndex = indexOf(attrs, ATTR_ID_BACKGROUND);
            int textCursorDrawableIndex = indexOf(attrs, ATTR_ID_TEXT_CURSOR_DRAWABLE);

            //region EditText Properties
            TypedArray customAttributes = context.obtainStyledAttributes(attributeSet, attrs);
            // If the attribute is absent, textSizePx keeps MIN_VALUE, and updateTextSize then
            // leaves the inner field's own size untouched.
            this.textSizePx = customAttributes.getDimensionPixelSize(
                textSizeIndex,
                this.textSizePx
            );
            String sText = customAttributes.getString(textIndex);
            int nGravity = customAttributes.getInt(gravityIndex, Integer.MIN_VALUE);
            int nIMEOptions = customAttributes.getInt(imeOptionsIndex, Integer.MIN_VALUE);
            int nInputType = customAttributes.getInt(inputTypeIndex, Integer.MIN_VALUE);
            int nTextColor = customAttributes.getColor(textColorIndex, Integer.MIN_VALUE);
            int nTextStyle = customAttributes.getInt(textStyleIndex, Integer.MIN_VALUE);
            int nTypeFace = customAttributes.getInt(typefaceIndex, Integer.MIN_VALUE);
            Drawable drawable = customAttributes.getDrawable(backgroundIndex);
            // 0 means no cursor drawable was given; setTextCursorDrawable skips the reflective
            // write in that case.
            int textCursorDrawable = customAttributes.getResourceId(textCursorDrawableIndex, 0);
            // The first TypedArray is recycled before the variable is reused for the custom
            // attribute set.
            customAttributes.recycle();

            // The text is applied here while editMode and showComma still hold their defaults, so
            // it is validated under the normal mode; it is pushed again below only when showComma
            // changes.
            this.setText(sText);
            this.setImeOptions(nIMEOptions);
            this.setGravity(nGravity);
            // setInputType also resets the inner field to a normal typeface style, so it has to
            // run before the typeface and style lines below, or their effect would be lost.
            this.setInputType(nInputType);
            this.setTextColor(nTextColor);
            // The typeface value selects the face first. setTypeFace then treats the style as a
            // style on that typeface.
            if (nTypeFace != Integer.MIN_VALUE && views.h != null) {
                ((InnerEditText) views.h).setTypeface(nTypeFace == 1 ? Typeface.SANS_SERIF :
                        nTypeFace == 2 ? Typeface.SERIF :
                        nTypeFace == 3 ? Typeface.MONOSPACE : Typeface.DEFAULT);
            }
            this.setTypeFace(nTextStyle);
            // The overridden setBackground records this drawable as the normal background, which
            // setHighlight restores when highlighting ends.
            this.setBackground(drawable);
            this.setTextCursorDrawable(textCursorDrawable);
            //endregion

            customAttributes = context.obtainStyledAttributes(
                attributeSet,
                AttrIds.CustEditText
            );

            String sPlaceHolder = customAttributes.getString(
                AttrIds.CustEditText_placeHolder
            );

            int nPlaceHolderColor = customAttributes.getColor(
                AttrIds.CustEditText_placeHolderColor,
                MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
            );

            String sCapText = customAttributes.getString(
                AttrIds.CustEditText_capText
            );

            int nCapIcon = customAttributes.getResourceId(
                    AttrIds.CustEditText_capImage,
                    Integer.MIN_VALUE
            );
            int nCapColor = customAttributes.getColor(
                    AttrIds.CustEditText_capColor,
                    Integer.MIN_VALUE
            );
            // Kept in pixels; updateCapTextSize converts it to dp whenever no size was set through
            // setCapSize.
            this.capSizePx = customAttributes.getDimensionPixelSize(
                    AttrIds.CustEditText_capSize,
                    Integer.MIN_VALUE
            );
            int nCapWidth = customAttributes.getDimensionPixelSize(
                    AttrIds.CustEditText_capWidth,
                    Integer.MIN_VALUE
            );

            int nMaxChar = customAttributes.getInt(
                AttrIds.CustEditText_maxChar,
                Integer.MIN_VALUE
            );
            this.charSizeToShrink = customAttributes.getInt(
                    AttrIds.CustEditText_charSizeToShrink,
                    Integer.MIN_VALUE
            );
            // The current value, true, is the default, so the keyboard stays enabled unless the
            // XML turns it off.
            this.enableKeyboard = customAttributes.getBoolean(
                    AttrIds.CustEditText_enableKeyboard,
                    this.enableKeyboard
            );

            Drawable backgroundHighlight = customAttributes.getDrawable(
                AttrIds.CustEditText_backgroundHighlight
            );

            int nEditMode = customAttributes.getInt(
                AttrIds.CustEditText_editMode,
                0
            );
            int nClearButtonMode = customAttributes.getInt(
                AttrIds.CustEditText_clearButtonMode,
                0
            );
            boolean bShowComma = customAttributes.getBoolean(
                AttrIds.CustEditText_showComma,
                false
            );
            customAttributes.recycle();

            setPlaceHolder(sPlaceHolder);
            setPlaceHolderColor(nPlaceHolderColor);

            // setMaxChar acts only when the value differs from the current one, so an absent
            // attribute (MIN_VALUE) changes nothing.
            setMaxChar(nMaxChar);

            // setCapText switches the cap to text mode, so it is only called when text was given.
            if (sCapText != null) {
                setCapText(sCapText);
            }

            setCapColor(nCapColor);
            setCapWidthPX(nCapWidth);
            // Runs after setCapText, so when both a cap text and an icon id of at least 1 are
            // given, the image mode wins; setCapImage ignores the MIN_VALUE default.
            setCapImage(nCapIcon);
            setBackgroundHighlight(backgroundHighlight);

            // Finds the constant whose value field equals the stored integer, rather than treating
            // the integer as an ordinal; the default 0 goes through the same lookup.
            EditingCondition clearButtonMode = null;
            for (EditingCondition emode : EditingCondition.values()) {
                if (emode.value == nClearButtonMode) {
                    clearButtonMode = emode;
                    break;
                }
            }
            setClearButtonMode(clearButtonMode);

            // The edit mode is resolved the same way, by matching each constant's value field
            // against the stored integer.
            EditInputType editMode = null;
            for (EditInputType emode : EditInputType.values()) {
                if (emode.value == nEditMode) {
                    editMode = emode;
                    break;
                }
            }
            setEditMode(editMode);

            // Re-applying the stored text lets onTextEdited insert grouping commas now that the
            // final edit mode and comma flag are both known.
            if (this.showComma != bShowComma) {
                this.showComma = bShowComma;
                this.setText(this.text);
            }
        }

        // A click on the clear button is handed to a ClickForwarder built with this owner and the
        // argument 0.
        CustImageButton clearButton = (CustImageButton) views.i;
        if (clearButton != null) {
            clearButton.setOnClickListener(
                new ClickForwarder(
                    this,
                    0
                )
            );
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            // From here on, the inner field's getters read the owner's edit mode, limits and flags
            // instead of their fallback defaults.
            editText.updater = new EditTextUpdater(
                this
            );
            // Re-apply the input type now that the edit mode can be read through the updater.
            editText.setInputType(this.inputType);

            // Focus changes of the inner field are passed to a FocusChangeForwarder built with
            // this owner.
            OnFocusChangeListener mFocusChangeListener = new FocusChangeForwarder(
                    this
            );
            editText.setOnFocusChangeListener(mFocusChangeListener);
        }
    }
    //endregion

    //region Methods
    public final void focusAndShowKeyboard() {
        // Focuses the inner field, then asks the input method manager to show the keyboard only
        // while the owner is enabled and enableKeyboard is true; without an inner field nothing
        // happens.
        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            // Ensure focus.
            if (!editText.isFocused()) {
                editText.requestFocus();
            }

            // Show keyboard.
            if (this.enabled && this.enableKeyboard) {
                InputMethodManager imm = this.context != null ?
                        (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE) :
                        null;

                if (imm != null) {
                    // SHOW_FORCED asks for the keyboard even though the request does not come from
                    // an explicit user action on the input method.
                    imm.showSoftInput(
                            editText,
                            InputMethodManager.SHOW_FORCED
                    );
                }
            }
        }
    }

    public static int indexOf(int[] intArray, int nValue) {
        // Returns the first position holding nValue, or MIN_VALUE when the value is absent; a
        // MIN_VALUE argument returns MIN_VALUE without searching. For example, {10, 20, 30} with
        // 20 gives 1.
        int nIndex = Integer.MIN_VALUE;

        if (nValue != Integer.MIN_VALUE) {
            for (int i = 0; i < intArray.length; i++) {
                if (nValue == intArray[i]) {
                    nIndex = i;
                    break;
                }
            }
        }

        return nIndex;
    }

    public final void deactivate() {
        // Clearing focus on the inner field ends editing; the change reaches the
        // FocusChangeForwarder registered in the constructor.
        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.clearFocus();
        }
    }

    public final void updateCapLayout() {
        // The label is shown only in text mode with non-empty cap text, and the image only in
        // image mode with a non-null drawable; the inactive view is set to GONE.
        TextView leftLabel = (TextView) views.g;
        if (leftLabel != null) {
            int nVisibility = View.GONE;

            if (this.capIsImage == false && !StringUtils.isEmpty(capText)) {
                nVisibility = View.VISIBLE;
            }

            leftLabel.setVisibility(nVisibility);
        }

        ImageView leftImage = (ImageView) views.f;
        if (leftImage != null) {
            int nVisibility = View.GONE;

            if (this.capIsImage == true && this.capImage != null) {
                nVisibility = View.VISIBLE;
            }

            leftImage.setVisibility(nVisibility);
        }

        // The anchor is chosen by mode alone, so in text mode the edit text anchors to the label
        // even when the label is hidden.
        View leftCap = null;
        if (this.capIsImage) {
            leftCap = (ImageView) views.f;
        } else {
            leftCap = (TextView) views.g;
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            ViewGroup.LayoutParams params = editText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) params;
                // An anchor of 0 removes any earlier RIGHT_OF rule, so switching modes does not
                // leave the edit text anchored to the other cap view.
                relParams.addRule(
                    RelativeLayout.RIGHT_OF,
                    0
                );

                if (leftCap != null) {
                    relParams.addRule(
                        RelativeLayout.RIGHT_OF,
                        leftCap.getId()
                    );
                }
            }
        }
    }

    public final void updateCapTextSize() {
        // A dp size set through setCapSize wins; otherwise the pixel size from XML is converted
        // and rounded. For example, 42 px at a density factor of 2.625 gives 16 dp.
        int nCapSize = this.capSizeDp;
        if (nCapSize == Integer.MIN_VALUE && this.context != null) {
            float converterRatio = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1,
                    this.context.getResources().getDisplayMetrics()
            );

            nCapSize = Math.round(   (float) this.capSizePx / converterRatio   );
        }

        TextView leftLabel = (TextView) views.g;
        if (leftLabel != null) {
            leftLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    nCapSize
            );
        }
    }

    public final void updateTextSize() {
        int nSize = this.sizeDp;
        // With neither a dp size nor a pixel size given, the inner field keeps whatever size it
        // already has.
        if (nSize == Integer.MIN_VALUE && this.textSizePx == Integer.MIN_VALUE) {
            return;
        }
        if (nSize == Integer.MIN_VALUE && this.context != null) {
            float converterRatio = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1,
                    this.context.getResources().getDisplayMetrics()
            );

            // Rounds the pixel size to dp, for example 42 px at a factor of 2.625 gives 16.
            nSize = Math.round(   (float) this.textSizePx / converterRatio   );
        }

        double scale = 1.0;

        // Shrink the text once it reaches the configured length.
        if (this.charSizeToShrink > 0 && this.text.length() >= this.charSizeToShrink) {
            scale = 0.8;
        }

        // The compound multiply narrows back to int, so 16 times 0.8 = 12.8 is stored as 12.
        nSize *= scale;

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    nSize
            );
        }
    }

    public final void updateClearButton() {
        CustImageButton clearButton = (CustImageButton) views.i;
        if (clearButton == null) {
            return;
        }

        // Modes 1 to 3 hide the button with INVISIBLE, which keeps its space in the layout, while
        // the default case uses GONE, which removes it from layout.
        int nVisibility = View.VISIBLE;

        // bHasText reads the owner's text field, and the focus test uses the inner field's focus
        // state.
        boolean bHasText = !StringUtils.isEmpty(this.text);
        InnerEditText editText = (InnerEditText) views.h;
        boolean bIsEditTextFocused = (editText != null && editText.hasFocus());

        // The cases follow the constants' declaration order (ordinal), not their value fields.
        switch (clearButtonMode.ordinal()) {
            case 1:
                // Shown whenever there is text.
                if (!bHasText) {
                    nVisibility = View.INVISIBLE;
                }
                break;

            case 2:
                // Shown while editing non-empty text.
                if (!bHasText || !bIsEditTextFocused) {
                    nVisibility = View.INVISIBLE;
                }
                break;

            case 3:
                // Shown for non-empty text when not editing.
                if (!bHasText || bIsEditTextFocused) {
                    nVisibility = View.INVISIBLE;
                }
                break;

            default:
                nVisibility = View.GONE;
                break;
        }

        clearButton.setVisibility(nVisibility);
    }
    //endregion

    //region Event forwarders
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Delegates to the RelativeLayout default; final stops subclasses from changing how focus
        // is requested.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event to the parent.
        if (!this.enabled) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null && !editText.isFocused()) {
                editText.requestFocus();
            }
        }

        // Returning true claims the gesture, so the later events of the gesture, including
        // ACTION_UP, are delivered here, and the UP then focuses the inner field.
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Prevent an ancestor from intercepting.
            requestDisallowInterceptTouchEvent(true);

            CustImageButton clearButton = (CustImageButton) views.i;
            if (clearButton != null) {
                // Prevent interference of clear button; get its bounding-box.
                int nLeft;
                int nTop;
                int nRight;
                int nBottom;

                // Both the button position and getRawX and getRawY are in screen coordinates, so
                // the containment test is valid even when the container is scrolled or nested.
                int locationOnScreen[] = new int[2];
                clearButton.getLocationOnScreen(locationOnScreen);

                nLeft = locationOnScreen[0];
                nTop = locationOnScreen[1];
                nRight = nLeft + clearButton.getWidth();
                nBottom = nTop + clearButton.getHeight();

                Rect buttonRect = new Rect(
                    nLeft,
                    nTop,
                    nRight,
                    nBottom
                );

                // Only react if not within bounding-box.
                int nRawX = (int) event.getRawX();
                int nRawY = (int) event.getRawY();

                if (!buttonRect.contains(nRawX, nRawY)) {
                    // Touches inside the button's rectangle are left to the button's own click
                    // listener, without highlighting or refocusing.
                    setHighlight(true);

                    focusAndShowKeyboard();
                }
            } else {
                setHighlight(true);

                focusAndShowKeyboard();
            }
        }

        // The RelativeLayout default does not intercept, so child views, including the clear
        // button, still receive the gesture.
        return super.onInterceptTouchEvent(event);
    }
    //endregion

    //region Properties
    public Context context = null;
    /**
     * Final, so the list InnerEditText reads through getExceptionList is always this instance;
     * setExceptionList replaces its contents in place.
     */
    public final ArrayList exceptionList = new ArrayList();
    /**
     * Sent to the inner field only when setImeOptions gets a different, given value.
     */
    public int imeOptions = EditorInfo.IME_ACTION_DONE;
    public int sizeDp = Integer.MIN_VALUE;
    public String capText = "";
    public Drawable capImage = null;
    public Drawable background = null;
    public Drawable backgroundHighlight = null;
    public int cursorDrawableRes = 0;
    public boolean highlight = false;
    /**
     * Starts in image mode; setCapText and setCapImage switch it, and updateCapLayout shows the
     * matching view.
     */
    public boolean capIsImage = true;
    public boolean enabled = true;
    public EditInputType editMode = EditInputType.Normal;
    /**
     * Stored as requested; InnerEditText.setInputType may replace it with a fixed value depending
     * on the edit mode each time it is applied.
     */
    public int inputType = 524289;
    public boolean showComma = false;
    public int maxChar = Integer.MIN_VALUE;
    public int capSizeDp = Integer.MIN_VALUE;
    /**
     * The owner's copy of the text, never null because setText maps null to an empty string.
     */
    public String text = "";
    public int textSizePx = Integer.MIN_VALUE;
    public int capSizePx = Integer.MIN_VALUE;
    //endregion

    //region Overrides
    public void setMaxChar(int nNewMaxChar) {
        // The field is updated before the inner call, because the inner setMaxChar ignores its
        // argument and re-runs setText, which reads the limit back through getMaxChar.
        if (this.maxChar != nNewMaxChar) {
            this.maxChar = nNewMaxChar;

            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null) {
                editText.setMaxChar(nNewMaxChar);
            }
        }
    }

    public void setClearButtonMode(EditingCondition newMode) {
        if (this.clearButtonMode != newMode) {
            // The new mode takes effect at once by recomputing the button's visibility.
            this.clearButtonMode = newMode;
            updateClearButton();
        }
    }

    public void setEditMode(EditInputType newType) {
        if (this.editMode != newType) {
            // The field must change before the inner setInputType runs, since that method maps the
            // type using the mode read through the updater.
            this.editMode = newType;

            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null) {
                editText.setInputType(this.inputType);
            }
        }
    }

    @Override
    public void setEnabled (boolean bEnabled) {
        // The superclass state is always updated; the children are updated only when the owner's
        // own enabled flag changes.
        super.setEnabled(bEnabled);

        if (this.enabled != bEnabled) {
            this.enabled = bEnabled;

            // May be called from the superclass constructor before the views exist.
            if (views != null) {
                TextView leftLabel = (TextView) views.g;
                if (leftLabel != null) {
                    leftLabel.setEnabled(bEnabled);
                }

                ImageView leftImage = (ImageView) views.f;
                if (leftImage != null) {
                    leftImage.setEnabled(this.enabled);
                }

                InnerEditText editText = (InnerEditText) views.h;
                if (editText != null) {
                    editText.setEnabled(this.enabled);
                }
                CustImageButton clearButton = (CustImageButton) views.i;
                if (clearButton != null) {
                    clearButton.setEnabled(this.enabled);
                }
            }
        }
    }

    @Override
    public void setClickable(boolean bClickable) {
        super.setClickable(bClickable);
        // Ties enabled state to clickability, so making the view non-clickable also disables the
        // cap, the edit text and the clear button.
        setEnabled(bClickable);
    }

    @Override
    public void setBackground (Drawable backgroundDrawable) {
        // Records the normal background that setHighlight falls back to, then applies it.
        if (this.background != backgroundDrawable) {
            this.background = backgroundDrawable;
        }

        super.setBackground(backgroundDrawable);
    }

    @Override
    public void setBackgroundColor(int newColor) {
        // Routed through setBackground so the color is also recorded as the normal background.
        this.setBackground(
            new ColorDrawable(
                    newColor
            )
        );
    }

    @Override
    public void setBackgroundResource(int newResID) {
        // A resource id of 0 clears the background and the recorded normal drawable.
        this.setBackground( newResID != 0 ?
                                ContextCompat.getDrawable(
                                        this.getContext(),
                                        newResID
                                ) :
                                null
                          );
    }

    public void setHighlight (boolean bHighlighted) {
        if (this.highlight != bHighlighted) {
            this.highlight = bHighlighted;

            // The highlight drawable is used only when the view is enabled, highlighted and has
            // one; in every other case the recorded normal background is used.
            Drawable newBackground = (this.enabled && bHighlighted && this.backgroundHighlight != null) ?
                                        this.backgroundHighlight :
                                        this.background;
            this.setBackgroundDraw(newBackground);
        }
    }

    private void setBackgroundDraw(Drawable drawableBackground) {
        // Calls the superclass setter directly, bypassing the override, so swapping in the
        // highlight drawable does not overwrite the recorded normal background.
        super.setBackground(drawableBackground);
    }

    private int getTextDPfromRaw() {
        // Converts the pixel size to dp by truncating: 40 px at a factor of 2.625 is 15.24, which
        // gives 15. Without a context or a given size it returns MIN_VALUE.
        if (this.context != null) {
            if (this.textSizePx != Integer.MIN_VALUE && this.textSizePx >= 0) {
                float converterRatio = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1,
                        this.context.getResources().getDisplayMetrics()
                );

                return (int) (this.textSizePx / converterRatio);
            }
        }

        return Integer.MIN_VALUE;
    }

    public void setBackgroundHighlight(Drawable backgroundDrawable) {
        if (this.backgroundHighlight != backgroundDrawable) {
            this.backgroundHighlight = backgroundDrawable;

            // Re-evaluated at once, so replacing the highlight drawable while highlighted shows
            // the new one, and a null one falls back to the normal background.
            Drawable newBackground = (this.enabled && this.highlight && this.backgroundHighlight != null) ?
                                        this.backgroundHighlight :
                                        this.background;
            this.setBackgroundDraw(newBackground);
        }
    }

    public void setBackgroundHighlightResource(int newResID) {
        // Only positive ids are resolved; any other id clears the highlight drawable.
        this.setBackgroundHighlight(
                newResID > 0 ?
                        ContextCompat.getDrawable(
                                this.getContext(),
                                newResID
                        ) :
                        null
        );
    }

    public int getImeOptions () {
        return this.imeOptions;
    }

    public void setImeOptions (int newFlags) {
        // MIN_VALUE means the attribute was not given, and the current options stay.
        if (newFlags == Integer.MIN_VALUE) {
            return;
        }

        if (this.imeOptions != newFlags) {
            this.imeOptions = newFlags;

            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null) {
                editText.setImeOptions(newFlags);
            }
        }
    }

    public void setInputType(int newInputType) {
        if (newInputType == Integer.MIN_VALUE) {
            return;
        }

        if (this.inputType != newInputType) {
            this.inputType = newInputType;

            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null) {
                editText.setInputType(newInputType);
                // Resets the style to normal on the inner field's default typeface, which drops
                // any face or style set earlier.
                editText.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    public void setTextCursorDrawable(int textCursorDrawable) {
        // The id is stored even when the write below fails; 0 skips the write altogether.
        if (this.cursorDrawableRes != textCursorDrawable) {
            this.cursorDrawableRes = textCursorDrawable;
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null && this.cursorDrawableRes != 0) {
            // Set the cursor drawable with reflection to access mCursorDrawableRes.
            try {
                // Writes TextView's private mCursorDrawableRes field through reflection; any
                // exception is ignored, so the platform cursor stays in place on failure.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, this.cursorDrawableRes);
            } catch (Exception ignored) {
            }
        }
    }

    public void setText(String sText) {
        // The owner's copy is updated and the size recomputed before the inner field gets the
        // text, so the shrink rule uses the new length; the inner setText then validates and
        // formats the text.
        this.text = (sText == null) ? "" : sText;

        updateTextSize();

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setText(this.text);
        }
    }

    public void setText(int nTextID) {
        // Only ids of at least 1 are resolved through MarketUtils.getStringRes.
        if (nTextID != Integer.MIN_VALUE && nTextID >= 1) {
            setText(MarketUtils.getStringRes(nTextID));
        }
    }

    public void setPlaceHolder(String sPlaceHolderText) {
        // A null placeholder becomes an empty hint.
        String placeHolderText = (sPlaceHolderText == null) ? "" : sPlaceHolderText;

        updateTextSize();

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setHint(
                placeHolderText
            );
        }
    }

    public void setPlaceHolder(int nPlaceHolderTextID) {
        if (nPlaceHolderTextID != Integer.MIN_VALUE && nPlaceHolderTextID >= 1) {
            updateTextSize();

            InnerEditText editText = (InnerEditText) views.h;
            if (editText != null) {
                editText.setHint(
                    nPlaceHolderTextID
                );
            }
        }
    }

    public void setCapText(String sCapText) {
        // Switches the cap to text mode, so updateCapLayout shows the label and hides the image.
        updateCapTextSize();

        this.capText = (sCapText == null) ? "" : sCapText;

        TextView leftLabel = (TextView) views.g;
        if (leftLabel != null) {
            leftLabel.setText(
                this.capText
            );
        }

        this.capIsImage = false;

        updateCapLayout();
    }

    public void setCapText(int nCapTextID) {
        // Ids below 1 are ignored and leave the current cap unchanged.
        if (nCapTextID < 1) {
            return;
        }

        this.setCapText(
            MarketUtils.getStringRes(nCapTextID)
        );
    }

    public void setCapWidthPX(int newWidth) {
        if (newWidth == Integer.MIN_VALUE) {
            return;
        }

        // Non-positive widths are ignored. The width is written into each view's existing layout
        // params, and both cap views get it so switching modes keeps the width.
        ImageView leftImage = (ImageView) views.f;
        if (leftImage != null) {
            if (newWidth > 0) {
                ViewGroup.LayoutParams newLayoutParams = leftImage.getLayoutParams();

                if (newLayoutParams != null) {
                    newLayoutParams.width = newWidth;
                }
            }
        }

        TextView leftLabel = (TextView) views.g;
        if (leftLabel != null) {
            if (newWidth > 0) {
                ViewGroup.LayoutParams newLayoutParams = leftLabel.getLayoutParams();

                if (newLayoutParams != null) {
                    newLayoutParams.width = newWidth;
                }
            }
        }
    }

    public void setCapWidthDP(int newWidthDP) {
        if (newWidthDP == Integer.MIN_VALUE) {
            return;
        }

        // Convert dp to px.
        int nNewWidthPX = MarketUtils.settings.dpToPx(newWidthDP);

        // Reuse the PX version.
        this.setCapWidthPX(nNewWidthPX);
    }

    public void setCapImage(Drawable capImage) {
        // Without an image view the mode stays unchanged, because the method returns before
        // setting capIsImage.
        ImageView leftImage = (ImageView) views.f;
        if (leftImage == null) {
            return;
        }

        this.capImage = capImage;
        leftImage.setImageDrawable(capImage);

        this.capIsImage = true;

        updateCapLayout();
    }

    public void setCapImage(int capIconResID) {
        if (capIconResID < 1) {
            return;
        }

        // The drawable is stored as well as set on the view, because updateCapLayout shows the
        // image only when capImage is non-null.
        this.capImage = ContextCompat.getDrawable(
            this.getContext(),
            capIconResID
        );
        ((ImageView) views.f).setImageResource(capIconResID);

        this.capIsImage = true;

        updateCapLayout();
    }

    public void setTextColor(int nNewColor) {
        if (nNewColor == Integer.MIN_VALUE) {
            return;
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setTextColor(nNewColor);
        }
    }

    public void setTypeFace(int nTypeFace) {
        // The argument is a style, applied on top of the inner field's current typeface, so a face
        // chosen earlier is kept.
        if (nTypeFace == Integer.MIN_VALUE) {
            return;
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setTypeface(
                    editText.getTypeface(),
                    nTypeFace
            );
        }
    }

    @Override
    public void setGravity(int nNewGravity) {
        if (nNewGravity == Integer.MIN_VALUE) {
            return;
        }

        // Vertical centering is always added, so Gravity.END becomes END with CENTER_VERTICAL; the
        // gravity is applied to the inner field only, never to this container.
        nNewGravity |= Gravity.CENTER_VERTICAL;

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setGravity(
                nNewGravity
            );
        }
    }

    public void setPlaceHolderColor(int nNewColor) {
        // Ignored for MIN_VALUE; otherwise sets the hint color of the inner field.
        if (nNewColor == Integer.MIN_VALUE) {
            return;
        }

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            editText.setHintTextColor(nNewColor);
        }
    }

    public void setCapColor(int nNewColor) {
        if (nNewColor == Integer.MIN_VALUE) {
            return;
        }

        TextView leftLabel = (TextView) views.g;
        if (leftLabel != null) {
            leftLabel.setTextColor(nNewColor);
        }
    }

    public void setCapSize(int nNewSize) {
        // Non-positive sizes are ignored; a dp size set here takes priority over the XML pixel
        // size in updateCapTextSize.
        if (nNewSize <= 0) {
            return;
        }

        if (this.capSizeDp != nNewSize) {
            this.capSizeDp = nNewSize;
            updateCapTextSize();
        }
    }

    public void setSize(int nNewSize) {
        // Non-positive sizes are ignored; the size is recomputed even when the value is unchanged,
        // so the shrink rule is re-applied.
        if (nNewSize <= 0) {
            return;
        }

        if (this.sizeDp != nNewSize) {
            this.sizeDp = nNewSize;
        }

        updateTextSize();
    }

    public InnerEditText getEditText() {
        return (InnerEditText) views.h;
    }

    public Editable getText() {
        // Returns the inner field's live editable, or a new empty editable when there is no inner
        // field.
        Editable result = null;

        InnerEditText editText = (InnerEditText) views.h;
        if (editText != null) {
            result = editText.getText();
        } else {
            result = new Editable.Factory().newEditable("");
        }

        return result;
    }

    public void setExceptionList(ArrayList words) {
        // Locks the list while replacing its contents, and copies the words in, so later changes
        // to the caller's list do not reach it; null or empty input leaves the list empty.
        synchronized (this.exceptionList) {
            this.exceptionList.clear();

            if (words != null && words.size() > 0) {
                this.exceptionList.addAll(
                    words
                );
            }
        }
    }
    //endregion

    public static class InnerEditText extends EditText {

        //region Constants
        public static final int DEFAULT_FLAGS = 0;
        //endregion

        public final Context context;

        //region Constructors
        public InnerEditText(Context context, AttributeSet attributeSet) {
            // Attaches a text watcher, a key listener and a selection action mode callback, each
            // built around this field.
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
        /**
         * Set by onCreateInputConnection and used by applyInput to mark a composing region when
         * keepComposing is true.
         */
        public InnerInputConnection inputConnection = null;
        public ActionMode actionMode = null;
        public boolean composingFinished = false;
        public boolean batchEditPending = false;
        /**
         * The last text reported to the updater; onTextEdited reports only when the text differs
         * from it.
         */
        public String lastText = "";

        private EditInputType getEditMode() {
            // Until the owner sets updater, this getter and those below return defaults: normal
            // mode, no exception list, input type 0, no length limit, no comma formatting.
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
            // Comma grouping applies only when the owner's showComma flag is set and the edit mode
            // is one of the three numeric modes.
            boolean conditions = false;
            if (this.getShowComma()) {
                EditInputType editMode = this.getEditMode();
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
        public static boolean onMobileKeyDelete(InnerEditText editText, Editable editable, int beforeLength, int afterLength) {
            // Commas are stripped first, so the caret positions and the deletion range are
            // measured on the digits only.
            boolean deleted = false;
            if (editable != null && editable.length() != 0) {
                editText.stripCommas(editable);

                int length = editable.length();
                // Both counts are taken on the editable after stripCommas has run.
                int startCommas = countGroupsToCaret(editable, false);
                int endCommas = countGroupsToCaret(editable, true);

                // Caret bounds without the commas that were just stripped.
                int start = Selection.getSelectionStart(editable) - (!editText.isCommaFormatted() ? 0 : startCommas);
                int end = Selection.getSelectionEnd(editable) - (!editText.isCommaFormatted() ? 0 : endCommas);
                // Whether the selection is collapsed decides the range: a collapsed caret removes
                // beforeLength characters before it and afterLength after it, while a selected
                // range is removed as a whole.
                boolean collapsed = start == end;

                if (start > end) {
                    int temp = start;
                    start = end;
                    end = temp;
                }

                // Deleting back from "0." removes the whole text.
                int before = length == 2 && editable.toString().equals("0.") && beforeLength == 1 ? 2 : beforeLength;

                // For example, "123" with the caret at 2 and beforeLength 1 gives the range 1 to
                // 2, leaving "13"; both ends are clamped to the text.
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

                // The caret is placed at the start of the removed range, even when nothing was
                // deleted.
                Selection.setSelection(editable, deleteStart, deleteStart);

                // The updater gets the text without commas; this method does not call
                // onTextEdited.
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
            // Counts the comma groups of the formatted text that end before the caret's position
            // in the unformatted text. For example, builder "12345" with the caret at 5 and str
            // "12,345" counts 1, since the group "12" ends at 2; with the caret at 2 it counts 0.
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
            // Splits the text before the caret on commas; because split drops trailing empty
            // strings, one is subtracted unless the text ends with a comma.
            if(builder==null) return 0;

            int start = end ? Selection.getSelectionEnd(builder) : Selection.getSelectionStart(builder);
            if(start<0) start = 0;
            String sub = builder.subSequence(0, start).toString();
            // For example, "1,234,5" gives 3 pieces minus 1 = 2, "1,234," gives 2 pieces = 2, and
            // the empty prefix gives 1 minus 1 = 0.
            return sub.split(",").length - (sub.endsWith(",") ? 0 : 1);
        }

        /**
         * Substitutes the contents of an editable with a new sequence of text whilst maintaining the caret position throughout the operation.
         * @param builder the editable to query.
         * @param update the sequence to place inside the editable.
         */
        public static void replaceKeepingSelection(Editable builder, String update) {
            // When the old text has commas they are being removed, so the commas before the caret
            // are subtracted; otherwise commas are being added, so those the new text places
            // before the caret are added.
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
                // For example, stripping "1,234" with the caret at 5 gives 5 minus 1 = 4, the end
                // of "1234".
                end += Selection.getSelectionEnd(builder);

                // Update text content atomically.
                int len = update.length();

                if(start>end) {
                    int temp = start;
                    start = end;
                    end = temp;
                }

                // Both bounds are ordered and clamped to the new length, so setSelection never
                // gets an index outside the text.
                if(start<0) start = 0;
                else if(start>len) start = len;

                if(end<0) end = 0;
                else if(end>len) end = len;

                // The whole content is replaced in one call before the adjusted selection is
                // restored.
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
            // Only acts when comma formatting is on; for example, "1,234,567" becomes "1234567"
            // with the caret moved back past the removed commas.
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
        public final void onTextEdited(Editable builder) {
            // Strips existing commas, then regroups the digits before the dot and reattaches the
            // dot and fraction unchanged, so the input is regrouped on every edit.
            if(builder!=null) {
                boolean hasDecimal = false;
                String formatted;
                this.stripCommas(builder);

                if(this.isCommaFormatted() && builder.length()>0) {
                    formatted = builder.toString();
                    hasDecimal = formatted.contains(".");

                    // Splitting "1234567.89" gives "1234567" and "89", which become
                    // "1,234,567.89"; "12." gives only "12", and the dot is put back through
                    // hasDecimal.
                    String[] segments = formatted.split("\\.");
                    if (segments.length > 0) {
                        try {
                            // An integer part that does not parse, such as the empty one in ".5",
                            // throws here, and the text is kept as typed.
                            double value = Double.parseDouble(segments[0]);

                            DecimalFormatSymbols otherSymbols=new DecimalFormatSymbols();
                            otherSymbols.setDecimalSeparator('.');
                            otherSymbols.setGroupingSeparator(',');

                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setCurrency(Currency.getInstance(Locale.US));
                            formatter.setDecimalFormatSymbols(otherSymbols);
                            // DOWN rounding and a pattern with no fraction digits keep the integer
                            // part from being rounded up.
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

            // The updater is told only when the text differs from the last one reported, so
            // formatting passes that change nothing do not report twice.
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
            // Case-insensitive prefix test: the typed text matches when some exception word starts
            // with it. For example, with "N/A" in the list, "n/" matches, so text that breaks the
            // number rules can still be typed toward that word.
            if(StringUtils.isEmpty(str)) return false;

            boolean match = false;
            ArrayList exceptionList = this.getExceptionList();

            if (exceptionList!=null && exceptionList.size() > 0) {
                for (Object item : exceptionList) {
                    String word = (String) item;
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
            // Returns the owner through the updater link, or null before the link is set.
            return this.updater != null ?
                    this.updater.editText.self :
                    null;
        }

        @Override
        public final boolean onTextContextMenuItem(int id) {
            // The clipboard is read on every call; only paste uses it, passing it through
            // applyInput so pasted text obeys the same rules as typed text.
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
            // Every context menu action ends with a formatting pass, and the method always reports
            // it as handled.
            this.onTextEdited(this.getEditableText());
            return true;
        }

        @Override
        public final boolean onCheckIsTextEditor() {
            // Returning false when unlinked, disabled or with the keyboard turned off keeps input
            // methods from treating this view as a text editor.
            return (this.updater != null) && this.updater.editText.enabled && this.updater.editText.enableKeyboard;
        }

        @Override
        public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back hides the keyboard and clears focus when the input method is accepting text,
            // and Back is marked consumed either way.
            boolean consumed = false;
            if(this.updater!=null) {
                CustEditText owner = this.updater.editText.self;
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
                            consumed = true;
                            break;
                    }
                }
            }
            // The non-short-circuit OR always runs the base handler, and the result is true
            // whenever Back was handled here.
            return super.onKeyPreIme(keyCode, event) | consumed;
        }

        @Override
        public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // IME_FLAG_NO_EXTRACT_UI asks the input method not to show its fullscreen extract
            // editor, so edits stay in this view.
            outAttrs.imeOptions = this.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            outAttrs.inputType = this.getInputType();
            InnerInputConnection connection = new InnerInputConnection(
                    this,
                    this
            );
            // Kept so applyInput can later set a composing region through the same connection.
            this.inputConnection = connection;
            return connection;
        }

        private CharSequence getTextFromClipboard() {
            // Returns the first clip item's text, an empty string when there is no clipboard or
            // clip, or null when that item has no text, which applyInput rejects.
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
            // Focuses the field before the base long-click handling, so selection and the context
            // menu act on a focused field.
            this.requestFocus();
            return super.performLongClick();
        }

        public final boolean applyInput(Editable editable, CharSequence text, int advance, boolean keepComposing) {
            // Returns true only when the merged text passes the mode rules and the length limit;
            // on rejection the editable keeps its text as it was after stripping commas.
            boolean success = false;
            Editable builder = editable;
            if(text != null) {
                int updatedLen = text.length();

                EditInputType type = this.getEditMode();
                this.stripCommas(builder);

                StringBuilder editBuilder = new StringBuilder(builder);
                int editBuilderLength = editBuilder.length();

                // An active composing span is replaced as a whole and its spans removed; otherwise
                // the current selection is replaced.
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

                // A reversed range is collapsed to its end, making the input an insertion there.
                if(selectionStart > selectionEnd) {
                    selectionStart = selectionEnd;
                }

                // Adjust inputs.
                if(type == EditInputType.NumberWithDotAs000 && text.toString().equals(".")) {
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

                    // Empty text skips validation, so clearing the field is always accepted.
                    if (newText.length() > 0) {
                        boolean inputIsValid = true;
                        switch (this.getEditMode().ordinal()) {
                            default:
                                break;

                            // Number with a single decimal point.
                            case 1:
                                // Accepts digits with at most one dot and no leading zero unless
                                // followed by a dot: "0.5" and "5.2" pass, while "05", "0" and
                                // "1.2.3" fail; anything else passes only as a prefix of an
                                // exception word.
                                if (StringUtils.isEmpty(newText) || newText.matches("^\\d+\\.?\\d*$")) {
                                    if (newText.indexOf('.') != -1) {
                                        inputIsValid = newText.indexOf('.') == newText.lastIndexOf('.')
                                                && (startsWithZeroDecimal || !startsWithZero);
                                    } else {
                                        inputIsValid = !startsWithZero;
                                    }
                                } else {
                                    inputIsValid = this.matchesException(
                                            newText
                                    );
                                }
                                break;

                            // Digits only.
                            case 2:
                            case 4:
                                // Accepts digits only, with no leading zero: "123" passes and
                                // "0123" fails; text with other characters passes only as an
                                // exception prefix.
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

                        // The caret goes after the inserted text when advance is positive, for
                        // example typing "4" into "12|3" gives "1243" with the caret at 3, and it
                        // is clamped to the new length.
                        int caret = selectionStart + (advance > 0 ? updatedLen : 0);
                        caret = caret >= 0 ? (caret > builder.length() ? builder.length() : caret) : 0;

                        // Synchronize the new caret.
                        Selection.setSelection(
                                builder,
                                caret,
                                caret
                        );

                        // The composing region spans the original inserted text length from the
                        // insertion point.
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
            this.setText(text);
        }

        @Override
        public final void setText(CharSequence text, BufferType type) {
            // Existing text is first marked as one composing span, so applyInput replaces all of
            // it rather than inserting at the caret; if applyInput rejects the new text, the
            // current contents stay.
            Editable builder = this.getEditableText();
            if(builder != null && text != null) {
                if (builder.length() > 0) {
                    BaseInputConnection.setComposingSpans(builder);
                }

                this.applyInput(
                        builder,
                        text,
                        1,
                        false
                );

                // Formats the result and reports it before the base setText refreshes the view
                // with the same editable.
                this.onTextEdited(builder);
            }

            // To trigger update.
            super.setText(builder!=null ? builder : text, BufferType.EDITABLE);
        }

        @Override
        public void setInputType(int nNewType) {
            // Uses the owner's edit mode read through the updater, so the result depends on
            // updater being set; the default case keeps the requested type and adds flags, and
            // ordinals 1 to 4 replace it with fixed values.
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
}
